package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 崩溃记录转换为上报结构：类型标签、信息表、附件（原件的标签与键名是隐藏字面量，这里同为空）
 */
public class CrashRecordManager {
    public static final Map<Integer, String> typeNotifyTexts = new HashMap<>();

    static {
        typeNotifyTexts.put(0, "");
        typeNotifyTexts.put(1, "");
        typeNotifyTexts.put(2, "");
        typeNotifyTexts.put(3, "");
        typeNotifyTexts.put(4, "");
    }

    public static String getCrashTypeLabel(CrashDetailBean bean) {
        String label = bean == null ? null : typeNotifyTexts.get(bean.c);
        return label == null ? String.valueOf(bean == null ? -1 : bean.c) : label;
    }

    /** 崩溃附带的键值信息：用户附加值、会话附加值与设备状态 */
    public static Map<String, String> buildCrashInfoMap(CrashDetailBean bean, UserMetaData meta, boolean withDevice) {
        Map<String, String> map = new HashMap<>();
        if (bean.h0 != null) map.putAll(bean.h0);
        if (bean.i0 != null) map.putAll(bean.i0);
        if (bean.d0 != null) map.putAll(bean.d0);
        if (withDevice) {
            map.put("", String.valueOf(bean.P));
            map.put("", String.valueOf(bean.M));
            map.put("", String.valueOf(bean.c0));
        }
        if (meta != null) {
            map.put("", meta.processPid);
        }
        return map;
    }

    public static List<PayloadMessage> buildAttachments(CrashDetailBean bean, UserMetaData meta, Context context, boolean withLog) {
        List<PayloadMessage> messages = new ArrayList<>();
        if (withLog && bean.H != null && bean.H.length > 0) {
            messages.add(new PayloadMessage((byte) 1, "", bean.H));
        }
        if (bean.p != null && !bean.p.isEmpty()) {
            messages.add(new PayloadMessage((byte) 2, "",
                    String.join("\n", bean.p).getBytes(StandardCharsets.UTF_8)));
        }
        if (bean.j0 != null && bean.j0.length > 0) {
            messages.add(new PayloadMessage((byte) 3, "", bean.j0));
        }
        if (bean.k0 != null && !bean.k0.isEmpty()) {
            messages.add(new PayloadMessage((byte) 4, "", bean.k0.getBytes(StandardCharsets.UTF_8)));
        }
        return messages;
    }

    public static ItemListStruct buildCrashReports(Context context, List<CrashDetailBean> beans, UserMetaData meta) {
        if (beans == null || beans.isEmpty()) {
            return null;
        }
        ArrayList<CrashReportBody> items = new ArrayList<>(beans.size());
        for (CrashDetailBean bean : beans) {
            CrashReportBody body = new CrashReportBody();
            body.crashType = getCrashTypeLabel(bean);
            body.crashTime = bean.A;
            body.exceptionName = bean.w;
            body.exceptionMessage = bean.x;
            body.exceptionAddress = bean.y;
            body.stack = bean.z;
            body.threadName = bean.K;
            body.crashId = bean.d;
            body.crashCount = bean.C;
            body.attachments = new ArrayList<>(buildAttachments(bean, meta, context, true));
            body.extras = buildCrashInfoMap(bean, meta, true);
            items.add(body);
        }
        return new ItemListStruct(items);
    }
}

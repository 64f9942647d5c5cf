package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自定义错误（JS 异常、业务上报等）：整理成崩溃记录后保存并上报
 */
public class CrashReporter {
    public static Context context;

    public static synchronized void getOrCreate(Context ctx) {
        if (context == null) {
            context = ctx;
        }
    }

    public static void reportCrash(Thread thread, int type, String name, String message, String stack,
            Map<String, String> extras) {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager == null || thread == null) {
            return;
        }
        CrashDetailBean bean = new CrashDetailBean();
        bean.c = type;
        bean.A = System.currentTimeMillis();
        bean.w = name == null ? "" : name;
        bean.x = message == null ? "" : message;
        bean.z = stack == null ? "" : stack;
        bean.y = bean.z.split("\n", 2)[0];
        bean.K = thread.getName() + "(" + thread.getId() + ")";
        bean.D = ReportUtils.digestHex(bean.z.getBytes());
        bean.d = bean.D + "_" + bean.A;
        bean.s = true;
        if (extras != null) {
            bean.d0 = new LinkedHashMap<>(extras);
        }
        CrashBeanUtils.fillProcessInfo(bean);
        if (!manager.crashRecordManager.handleCrash(bean, false)) {
            manager.crashRecordManager.uploadCrashBean(bean, 0L, false);
        }
    }
}

package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上报协议：JCE 结构体编解码、请求包组装
 */
public class ProtocolUtils {

    public static byte[] encodeStruct(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        try {
            JceOutputStream output = new JceOutputStream();
            struct.writeTo(output);
            return output.toByteArray();
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
            return null;
        }
    }

    public static <T extends JceStruct> T decodeStruct(byte[] data, Class<T> cls) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            T struct = cls.newInstance();
            struct.readFrom(new JceInputStream(data));
            return struct;
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
            return null;
        }
    }

    public static byte[] encodePacket(ReportInfo packet) {
        return encodeStruct(packet);
    }

    public static RequestHeader2 decodeResponse(byte[] data, StrategyBean strategy, boolean checkAppId) {
        return decodeStruct(data, RequestHeader2.class);
    }

    /** 组装请求包；cmd 为业务号，payload 为已编码的结构体 */
    public static ReportInfo buildRequestPacket(Context context, int cmd, boolean realtime, byte[] payload) {
        UserMetaData meta = UserMetaData.getInstance(context);
        if (meta == null || payload == null) {
            return null;
        }
        ReportInfo packet = new ReportInfo();
        packet.code = cmd;
        packet.platform = 1;
        packet.appId = meta.getPreferredId();
        packet.appVersion = meta.versionName;
        packet.packageName = meta.processPid;
        packet.processName = meta.processPid;
        packet.deviceId = meta.getDeviceId();
        packet.sessionId = meta.getSessionId();
        packet.osVersion = meta.getOsVersion();
        packet.buildId = meta.getBuildId();
        packet.userTag = realtime ? "1" : "0";
        packet.timestamp = System.currentTimeMillis();
        packet.payload = payload;
        packet.extraMap = meta.getSessionExtras() == null ? new HashMap<String, String>() : meta.getSessionExtras();
        return packet;
    }

    /** 用户行为记录转成上报请求 */
    public static ReportRequest buildReportRequest(List<UserInfoBean> beans, int mode) {
        if (beans == null || beans.isEmpty()) {
            return null;
        }
        ReportRequest request = new ReportRequest();
        request.reportType = (byte) mode;
        request.processName = beans.get(0).d;
        request.extras = new HashMap<>();
        request.events = new ArrayList<>(beans.size());
        for (UserInfoBean bean : beans) {
            EventRequest event = new EventRequest();
            event.time = bean.f;
            event.level = (byte) bean.c;
            event.tag = bean.e;
            event.message = bean.k;
            event.extras = bean.t;
            request.events.add(event);
        }
        return request;
    }
}

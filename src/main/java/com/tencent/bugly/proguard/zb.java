package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.sla.AttaEvent;
import com.tencent.rmonitor.sla.AttaEventReporter;

/**
 * 监控自身出错的 SLA 事件：事件码 + 出错信息，经 AttaEventReporter 上报
 */
public class zb {
    public static void a(String eventCode, String message) {
        Logger.INSTANCE.e(eventCode, message);
        AttaEvent event = new AttaEvent(eventCode);
        event.setParam0(message);
        AttaEventReporter.Companion.getInstance().reportAsync(event, true);
    }
}

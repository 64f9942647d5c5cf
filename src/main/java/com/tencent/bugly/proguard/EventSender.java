package com.tencent.bugly.proguard;

import com.tencent.rmonitor.sla.AttaEventReporter;

import java.util.List;

/**
 * 发送暂存的 SLA 事件（按事件名）
 */
public class EventSender {
    public static boolean send(List<String> eventCodes) {
        if (eventCodes == null || eventCodes.isEmpty()) {
            return false;
        }
        return AttaEventReporter.Companion.getInstance().sendPending(eventCodes);
    }
}

package com.tencent.rfix.lib.event;

import com.tencent.rfix.lib.config.PatchConfig;

/**
 * 补丁下载结果事件
 */
public class PatchResultEvent {
    public static final int EVENT_DOWNLOAD = 2;

    public int resultCode;
    public String patchPath;
    public PatchConfig config;

    public int getEventType() {
        return EVENT_DOWNLOAD;
    }
}

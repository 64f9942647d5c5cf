package com.tencent.rfix.lib.listener;

import com.tencent.rfix.lib.config.PatchConfig;

/**
 * 配置拉取结果事件
 */
public class ListenerMessage {
    public static final int EVENT_CONFIG = 1;

    public int type;
    public PatchConfig config;

    public int getEvent() {
        return EVENT_CONFIG;
    }
}

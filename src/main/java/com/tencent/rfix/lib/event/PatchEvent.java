package com.tencent.rfix.lib.event;

import com.tencent.rfix.lib.entity.RFixPatchResult;

/**
 * 补丁安装结果事件
 */
public class PatchEvent {
    public static final int EVENT_PATCH = 3;

    public int code;
    public RFixPatchResult result;

    public int getEventType() {
        return EVENT_PATCH;
    }
}

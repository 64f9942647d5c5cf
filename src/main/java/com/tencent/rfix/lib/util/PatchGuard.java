package com.tencent.rfix.lib.util;

import com.tencent.rfix.lib.RFix;

/**
 * 下载补丁前的检查
 */
public class PatchGuard {

    /** SDK 未初始化或已关闭时拒绝下载补丁 */
    public static boolean shouldRejectPatch() {
        return !RFix.isInitialized() || !RFix.getInstance().getParams().isEnable();
    }
}

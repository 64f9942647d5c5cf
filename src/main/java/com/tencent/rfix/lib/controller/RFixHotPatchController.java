package com.tencent.rfix.lib.controller;

/**
 * 热修复的全局控制开关
 */
public class RFixHotPatchController {

    private static volatile boolean attaDisabled = false;

    /** 是否关闭 ATTA 上报 */
    public static boolean isAttaDisabled() {
        return attaDisabled;
    }
}

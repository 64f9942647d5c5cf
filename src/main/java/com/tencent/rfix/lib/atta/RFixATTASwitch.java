/*
 * Decides whether reporting may run by combining the hot-patch controller's flag with a
 * process-wide local flag that disableBelowM can set.
 */
package com.tencent.rfix.lib.atta;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.controller.RFixHotPatchController;
import com.tencent.rfix.loader.log.RFixLog;

/**
 * <p>
 * ATTA 临时开关
 */
public class RFixATTASwitch {

    /**
     * 控制开关:强制关闭
     */
    private static volatile boolean disabled = false;

    /**
     * 校验控制开关，返回true时允许上报
     */
    public static boolean isSwitchOff() {
        // Returns true, meaning reporting is allowed, only when neither flag disables it.
        return !RFixHotPatchController.isAttaDisabled() && !disabled;
    }


    /**
     * 强制关闭ATTA
     */
    public static void disableBelowM() {
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // The field is volatile, so executor threads calling isSwitchOff see the change; nothing
        // here sets it back to false.
        disabled = true;
    }
}

/*
 * Reads one runtime statistic through Debug.getRuntimeStat, parses it as a long and returns
 * negative sentinels when it cannot.
 */
package com.tencent.bugly.proguard;

import android.os.Debug;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

public class RuntimeStatUtil {
    public static final String EMPTY_STRING = "";

    public static final long ERROR_RESULT = -1000L;
    public static final long UNSUPPORTED_RESULT = -2000L;

    /**
     * Returns the value only when isOverM holds and the parsed number is non-negative; otherwise
     * it returns -2000. Any exception, such as NumberFormatException from an unparsable or null
     * string, is logged and gives -1000.
     */
    public static long readRuntimeStat() {
        try {
            if (AndroidVersion.isOverM()) {
                long value = Long.parseLong(Debug.getRuntimeStat(StringDecoder._se_v1("").intern()));
                if (value >= 0L) {
                    return value;
                }
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
            return ERROR_RESULT;
        }

        return UNSUPPORTED_RESULT;
    }
}

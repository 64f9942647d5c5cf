package com.tencent.rfix.lib.config;

import com.tencent.rdelivery.dependency.AbsLog;
import com.tencent.rfix.loader.log.RFixLog;

/**
 * RDelivery SDK 日志输出到 RFix 日志
 */
public class RDeliveryLogger extends AbsLog {

    @Override
    public void log(String tag, Level logLevel, String msg) {
        log(tag, logLevel, msg, null);
    }

    @Override
    public void log(String tag, Level logLevel, String msg, Throwable throwable) {
        switch (logLevel) {
            case ERROR:
                RFixLog.e(tag, msg, throwable);
                break;
            case WARN:
                RFixLog.w(tag, msg);
                break;
            case INFO:
                RFixLog.i(tag, msg);
                break;
            default:
                RFixLog.d(tag, msg);
                break;
        }
    }
}

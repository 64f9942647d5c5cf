/*
 * Static logging front end over Logger.INSTANCE. Nearly every method funnels into log(level,
 * format, params); logThrowable adds a level check and turns the throwable into stack-trace text
 * first. log drops the message unless the logger's level value is at least the message's level
 * value. It then formats the text and sends it to e, d, i or w under the shared logTag. The return
 * value is true when something was emitted and false when it was filtered out. The WithTag
 * variants put the caller's simple class name into a fixed pattern before the params are applied.
 * exception goes straight to Logger and always returns true.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Locale;

public class LogHelper {
    /**
     * Static and mutable; every message from this helper uses whatever tag is set at the time of
     * the call.
     */
    public static String logTag = "";

    public static boolean errorWithTag(Class<?> clazz, String message, Object... params) {
        // Two format passes: message is first inserted into the fixed pattern, and the result is
        // then formatted again with params. Any format specifiers inside message are therefore
        // consumed by the second pass.
        return log(LogState.ERROR, String.format(Locale.US, StringDecoder._se_v1("").intern(), new Object[]{clazz.getSimpleName(), message}), params);
    }

    public static boolean debugWithTag(Class<?> clazz, String message, Object... params) {
        return log(LogState.DEBUG, String.format(Locale.US, StringDecoder._se_v1("").intern(), new Object[]{clazz.getSimpleName(), message}), params);
    }

    public static boolean infoWithTag(Class<?> clazz, String message, Object... params) {
        return log(LogState.INFO, String.format(Locale.US, StringDecoder._se_v1("").intern(), new Object[]{clazz.getSimpleName(), message}), params);
    }

    public static boolean info(String message, Object... params) {
        return log(LogState.INFO, message, params);
    }

    public static boolean infoMessage(String message, Object... params) {
        return log(LogState.INFO, message, params);
    }

    public static boolean debug(String message, Object... params) {
        return log(LogState.DEBUG, message, params);
    }

    public static boolean error(String message, Object... params) {
        return log(LogState.ERROR, message, params);
    }

    public static boolean errorThrowable(Throwable throwable) {
        return logThrowable(LogState.ERROR, throwable);
    }

    public static boolean warn(String message, Object... params) {
        return log(LogState.WARN, message, params);
    }

    public static boolean warnWithTag(Class<?> clazz, String message, Object... params) {
        return log(LogState.WARN, String.format(Locale.US, StringDecoder._se_v1("").intern(), new Object[]{clazz.getSimpleName(), message}), params);
    }

    public static boolean warnThrowable(Throwable throwable) {
        return logThrowable(LogState.WARN, throwable);
    }

    /**
     * Formatting happens only after the level check, so filtered calls skip String.format
     * entirely.
     */
    public static boolean log(LogState level, String format, Object... params) {
        Logger logger = Logger.INSTANCE;
        if (logger.getLogLevel().getValue() < level.getValue()) {
            return false;
        }
        String message = format(format, params);
        switch (level) {
            case ERROR:
                logger.e(logTag, message);
                break;
            case DEBUG:
                logger.d(logTag, message);
                break;
            case INFO:
                logger.i(logTag, message);
                break;
            case WARN:
                logger.w(logTag, message);
                break;
            // Levels other than the four handled ones have already been formatted here, but
            // nothing is logged and false is returned.
            default:
                return false;
        }
        return true;
    }

    /**
     * Checks the level before building the stack trace, so a filtered throwable is never rendered.
     * The trace is passed with no params, so format returns it unchanged and any percent signs in
     * it are not parsed.
     */
    public static boolean logThrowable(LogState level, Throwable throwable) {
        if (Logger.INSTANCE.getLogLevel().getValue() < level.getValue()) {
            return false;
        }
        return log(level, ReportUtils.getStackTraceSafe(throwable));
    }

    public static boolean error(Throwable throwable) {
        return logThrowable(LogState.ERROR, throwable);
    }

    public static boolean warn(Throwable throwable) {
        return logThrowable(LogState.WARN, throwable);
    }

    public static boolean handleThrowable(Throwable throwable) {
        return logThrowable(LogState.WARN, throwable);
    }

    public static boolean logThrowable(Throwable throwable) {
        return logThrowable(LogState.WARN, throwable);
    }

    /**
     * Skips the level check and the shared logTag; the caller's tag and the throwable go straight
     * to Logger.exception.
     */
    public static boolean exception(String tag, Throwable throwable, String message) {
        Logger.INSTANCE.exception(tag, message, throwable);
        return true;
    }

    public static boolean log(String format, Object... params) {
        return log(LogState.INFO, format, params);
    }

    public static boolean logWithState(LogState level, String format, Object... params) {
        return log(level, format, params);
    }

    public static boolean logText(String message) {
        return log(LogState.INFO, message);
    }

    public static boolean logDetail(String message) {
        return log(LogState.DEBUG, message);
    }

    public static boolean logFormat(String format, Object... params) {
        return log(LogState.DEBUG, format, params);
    }

    public static boolean logFailure(String message) {
        return log(LogState.ERROR, message);
    }

    public static boolean logFailureFormat(String format, Object... params) {
        return log(LogState.ERROR, format, params);
    }

    /**
     * A null message yields a fixed fallback string. With no params the text is returned as is, so
     * a literal percent sign is fine. With params, String.format uses Locale.US and throws
     * IllegalFormatException when specifiers and arguments do not match.
     */
    public static String format(String message, Object... params) {
        if (message == null) {
            return StringDecoder._se_v1("").intern();
        }
        if (params == null || params.length == 0) {
            return message;
        }
        return String.format(Locale.US, message, params);
    }
}

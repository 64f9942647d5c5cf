/*
 * Routes all logging through one replaceable LogPrinter held in a static field. The built-in
 * printer forwards each level to android.util.Log and runs String.format only when arguments are
 * given. The static helpers drop the message when no printer is set, so setLogger(null) turns
 * logging off. defaultLogger keeps the built-in printer even after setLogger swaps in another one.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class LogFacade {

    public static LogPrinter defaultLogger;
    /**
     * The chained assignment points both fields at the same anonymous printer when the class
     * loads, so defaultLogger can later be passed back to setLogger to restore it.
     */
    public static LogPrinter logger = defaultLogger = new LogPrinter() {

        @Override
        public void verbose(String tag, String format, Object... args) {
            // With null or empty args the format string is logged verbatim, so a message
            // containing a literal '%' and no arguments is not parsed by String.format and cannot
            // throw.
            Log.v(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }

        @Override
        public void debug(String tag, String format, Object... args) {
            Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }

        @Override
        public void info(String tag, String format, Object... args) {
            Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }

        @Override
        public void warn(String tag, String format, Object... args) {
            Log.w(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }

        @Override
        public void error(String tag, String format, Object... args) {
            Log.e(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }

        @Override
        public void errorWithThrowable(String tag, Throwable thrown, String format, Object... args) {
            // The message is formatted only when arguments exist, exactly as in the other levels.
            if (args != null && args.length != 0) {
                format = String.format(format, args);
            }
            // A null message becomes an empty string, and the decoded separator is placed between
            // the message and the full stack trace text from Log.getStackTraceString.
            Log.e(tag, (format == null ? "" : format) + StringDecoder._se_v1("").intern() + Log.getStackTraceString(thrown));
        }
    };

    public static LogPrinter getLogger() {
        return logger;
    }

    /**
     * Accepts null; every static helper below then becomes a no-op until a printer is set again.
     */
    public static void setLogger(LogPrinter runner) {
        logger = runner;
    }

    public static void debug(String tag, String format, Object... args) {
        if (logger != null) {
            logger.debug(tag, format, args);
        }
    }

    public static void errorWithThrowable(String tag, Throwable thrown, String format, Object... args) {
        if (logger != null) {
            logger.errorWithThrowable(tag, thrown, format, args);
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (logger != null) {
            logger.error(tag,  format, args);
        }

    }

    public static void info(String tag, String format, Object... args) {
        if (logger != null) {
            logger.info(tag, format, args);
        }
    }

    public static void verbose(String tag, String format, Object... args) {
        if (logger != null) {
            logger.verbose(tag, format, args);
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (logger != null) {
            logger.warn(tag, format, args);
        }
    }

    /**
     * Each method takes a tag, a format string and optional format arguments; implementations
     * decide whether and how to apply the arguments.
     */
    public interface LogPrinter {

        void verbose(String tag, String format, Object... args);

        void debug(String tag, String format, Object... args);

        void info(String tag, String format, Object... args);

        void warn(String tag, String format, Object... args);

        void error(String tag, String format, Object... args);

        void errorWithThrowable(String tag, Throwable thrown, String format, Object... args);
    }
}

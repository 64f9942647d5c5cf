/*
 * Static log helpers that hand each message to BufferUtil, and also to Android's Log when
 * CrashInitializer.debugEnabled is set. Every method first replaces a null tag with an empty
 * string and a null message with a StringDecoder value, so neither sink receives null. The
 * buffered write happens whatever the flag says, so turning debug off only silences logcat.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class BuglyLog {

    /**
     * The value is passed on as BufferUtil's maximum buffer size; nothing here treats it as a log
     * priority.
     */
    public static void setLogLevel(int level) {
        BufferUtil.setMaxBufferSize(level);
    }

    public static void debug(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (CrashInitializer.debugEnabled) {
            Log.d(tag, s);
        }
        // This runs even when debugEnabled is false, so messages are buffered without any logcat
        // output.
        BufferUtil.asyncWrite(StringDecoder._se_v1("").intern(), tag, s);
    }

    /**
     * Unlike the other methods, this one sends only the throwable to the buffer through
     * printThrowable. The message text s reaches the Android log alone.
     */
    public static void error(String tag, String s, Throwable tr) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (CrashInitializer.debugEnabled) {
            Log.e(tag, s, tr);
        }
        // If tr is null, the buffer call still runs with a null throwable, since nothing here
        // checks it.
        BufferUtil.printThrowable(StringDecoder._se_v1("").intern(), tag, tr);
    }

    public static void error(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (CrashInitializer.debugEnabled) {
            Log.e(tag, s);
        }
        BufferUtil.asyncWrite(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void info(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (CrashInitializer.debugEnabled) {
            Log.i(tag, s);
        }
        BufferUtil.asyncWrite(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void verbose(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (CrashInitializer.debugEnabled) {
            Log.v(tag, s);
        }
        BufferUtil.asyncWrite(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void warn(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (CrashInitializer.debugEnabled) {
            Log.w(tag, s);
        }
        BufferUtil.asyncWrite(StringDecoder._se_v1("").intern(), tag, s);
    }


}

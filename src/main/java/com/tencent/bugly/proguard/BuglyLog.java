package com.tencent.bugly.proguard;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class BuglyLog {

    public static void setLogLevel(int level) {
        eb.a(level);
    }

    public static void debug(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (rc.i) {
            Log.d(tag, s);
        }
        eb.c(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void error(String tag, String s, Throwable tr) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (rc.i) {
            Log.e(tag, s, tr);
        }
        eb.a(StringDecoder._se_v1("").intern(), tag, tr);
    }

    public static void error(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (rc.i) {
            Log.e(tag, s);
        }
        eb.c(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void info(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (rc.i) {
            Log.i(tag, s);
        }
        eb.c(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void verbose(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (rc.i) {
            Log.v(tag, s);
        }
        eb.c(StringDecoder._se_v1("").intern(), tag, s);
    }

    public static void warn(String tag, String s) {
        if (tag == null) {
            tag = "";
        }
        if (s == null) {
            s = StringDecoder._se_v1("").intern();
        }
        if (rc.i) {
            Log.w(tag, s);
        }
        eb.c(StringDecoder._se_v1("").intern(), tag, s);
    }


}

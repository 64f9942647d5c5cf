/*
 * Forwards monitoring events to CrashReporter.reportCrash after checking that tag, event and
 * content are all non-null; any null among them logs an error and drops the event. Each entry
 * point fixes the category code and thread: reportEvent sends code 4 on the calling thread,
 * reportEventForThread sends code 8 for a caller-supplied thread, and reportEventWithCode passes
 * the caller's code through.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public class MonitorReporter {

    public static void reportEventWithCode(int type, String logTag, String event, String content, Map<String, String> addition){
        if(logTag == null || event == null || content == null){
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        // Only codes 5 and 6 reach reportCrash; any other code, such as 4, is logged with its
        // value and dropped.
        if (type == 5 || type == 6) {
            LogHelper.info(StringDecoder._se_v1("").intern(), new Object[]{logTag, event});
            CrashReporter.reportCrash(Thread.currentThread(), type, logTag, event, content, addition);
        }else{
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[]{type});
        }
    }

    public static void reportEvent(String logTag, String event, String content, Map<String, String> addition){
        if(logTag == null || event == null || content == null){
            LogHelper.error(StringDecoder._se_v1("").intern() ,new Object[0]);
            return;
        }
        LogHelper.info(StringDecoder._se_v1("").intern() ,new Object[]{logTag, event});
        CrashReporter.reportCrash(Thread.currentThread(), 4, logTag, event , content, addition);
    }

    public static void reportEventForThread(Thread thread, String logTag, String event, String content, Map<String, String> addition){
        if(logTag == null || event == null || content == null){
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        LogHelper.info(StringDecoder._se_v1("").intern(), new Object[]{logTag, event});
        CrashReporter.reportCrash(thread, 8, logTag, event, content, addition);
    }

}

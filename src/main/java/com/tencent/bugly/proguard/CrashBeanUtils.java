package com.tencent.bugly.proguard;

import android.os.Process;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃记录的进程信息补充与输出
 */
public class CrashBeanUtils {
    public static void fillProcessInfo(CrashDetailBean bean) {
        if (bean.e0 == null) {
            bean.e0 = new HashMap<>();
        }
        bean.e0.put("pid", String.valueOf(Process.myPid()));
        bean.e0.put("tid", String.valueOf(Process.myTid()));
        bean.e0.put("threadCount", String.valueOf(Thread.activeCount()));
    }

    public static void fillReport(JSONObject json, CrashDetailBean bean) throws JSONException {
        if (bean.e0 == null) {
            return;
        }
        for (Map.Entry<String, String> entry : bean.e0.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }
}

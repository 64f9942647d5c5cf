package com.tencent.bugly.proguard;

import com.tencent.bugly.callback.Callback;
import com.tencent.bugly.common.thread.ThreadManager;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控数据回调的登记处：按名称登记回调，数据（其 name 字段为回调名）在监控线程交给对应回调
 */
public class CallbackDispatcher {
    public static final ConcurrentHashMap<String, Callback> callbacks = new ConcurrentHashMap<>();

    public static void register(String name, Callback callback) {
        if (name != null && callback != null) {
            callbacks.put(name, callback);
        }
    }

    public static void unregister(String name) {
        if (name != null) {
            callbacks.remove(name);
        }
    }

    public static boolean isRegistered(String name) {
        return name != null && callbacks.containsKey(name);
    }

    public static void enqueue(final JSONObject data) {
        if (data == null) {
            return;
        }
        final Callback callback = callbacks.get(data.optString("name"));
        if (callback == null) {
            return;
        }
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(data);
            }
        }, 0);
    }
}

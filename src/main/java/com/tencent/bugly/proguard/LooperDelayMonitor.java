/*
 * Watches message dispatch on the main looper and, while the dispatcher check passes, enqueues a
 * JSON record for each dispatch whose delay reaches the threshold, tagged with the latest scene.
 * register and unregister manage one shared instance under the class lock. They attach it to or
 * detach it from the main-looper watcher and the scene manager, and the scene manager pushes scene
 * names in through putExtraData.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.callback.Callback;
import com.tencent.bugly.common.looper.ILooperDispatchListener;
import com.tencent.bugly.common.looper.LooperDispatchWatcher;

import org.json.JSONObject;

public class LooperDelayMonitor implements ILooperDispatchListener, ExtraDataSink {
    public static final String EMPTY_STRING = "";
    public static volatile LooperDelayMonitor instance;
    /**
     * Volatile because register can change the threshold from another thread while the main thread
     * reads it in onDispatchEnd.
     */
    public volatile long delayThreshold;
    public volatile String scene;

    public LooperDelayMonitor(long delayThreshold) {
        this.delayThreshold = delayThreshold;
        this.scene = EMPTY_STRING;
    }

    /**
     * The synchronized method and the inner block take the same class lock, which is reentrant.
     * Clearing instance lets a later register build and attach a fresh monitor.
     */
    public static synchronized void unregister() {
        synchronized (LooperDelayMonitor.class) {
            if (instance != null) {
                LooperDispatchWatcher.Companion.unregister(Looper.getMainLooper(), instance);
                SceneManager.getInstance().removeChangeListener(instance);
                instance = null;
                CallbackDispatcher.unregister(StringDecoder._se_v1("").intern());
            }
        }
    }

    public static synchronized void register(long delayThreshold, Callback callback) {
        synchronized (LooperDelayMonitor.class) {
            // The callback is registered on every call, but an existing instance only has its
            // threshold updated, so the listeners are never attached twice.
            CallbackDispatcher.register(StringDecoder._se_v1("").intern(), callback);
            if (instance != null) {
                instance.delayThreshold = delayThreshold;
            } else {
                instance = new LooperDelayMonitor(delayThreshold);
                LooperDispatchWatcher.Companion.register(Looper.getMainLooper(), instance);
                SceneManager.getInstance().addChangeListener(instance);
            }
        }
    }

    @Override // com.tencent.bugly.proguard.ExtraDataSink
    public void putExtraData(String scene) {
        this.scene = scene;
    }

    @Override // com.tencent.bugly.common.looper.ILooperDispatchListener
    public boolean isOpen() {
        return true;
    }

    @Override // com.tencent.bugly.common.looper.ILooperDispatchListener
    public void onDispatchEnd(String log, long cost, long delay) {
        // The comparison is inclusive, so a threshold of 100 fires for a delay of exactly 100.
        if (delay >= this.delayThreshold && CallbackDispatcher.isRegistered(EMPTY_STRING)) {
            try {
                JSONObject data = new JSONObject();
                data.put("name", EMPTY_STRING);
                data.put("timeStamp", System.currentTimeMillis());
                data.put("scene", this.scene);
                data.put("delay", delay);
                CallbackDispatcher.enqueue(data);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override // com.tencent.bugly.common.looper.ILooperDispatchListener
    public void onDispatchStart(String log, long cost) {
    }
}

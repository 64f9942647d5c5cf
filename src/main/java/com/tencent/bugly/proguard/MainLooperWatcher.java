/*
 * Lazily creates one process-wide watcher that owns a LooperMonitor3 bound to the main looper, and
 * attaches or detaches that monitor from main-looper dispatch through LooperDispatchWatcher.
 * getInstance uses double-checked locking on the shared lock object; setWatching registers or
 * unregisters that same monitor and records the state that isWatching reports.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import com.tencent.bugly.common.looper.LooperDispatchWatcher;

public class MainLooperWatcher {
    public boolean watching = false;

    public LooperMonitor3 looperMonitor;

    public static MainLooperWatcher instance;

    public static Object lock = new Object();

    public MainLooperWatcher() {
        this.looperMonitor = new LooperMonitor3(Looper.getMainLooper());
    }

    public static MainLooperWatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new MainLooperWatcher();
                }
            }
        }
        return instance;
    }

    public void setWatching(boolean z) {
        if (z) {
            LooperDispatchWatcher.Companion.register(Looper.getMainLooper(), this.looperMonitor);
            // The flag is set only after register returns, so an exception from register leaves
            // watching unchanged.
            this.watching = true;
            return;
        }
        LooperDispatchWatcher.Companion.unregister(Looper.getMainLooper(), this.looperMonitor);
        this.watching = false;
    }

    public LooperMonitor3 getHandler() {
        return this.looperMonitor;
    }

    public boolean isWatching() {
        return this.watching;
    }
}

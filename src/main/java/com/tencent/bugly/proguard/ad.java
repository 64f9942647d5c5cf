/*
 * Process-wide holder for a sub-process configuration flag. b() lazily creates the singleton under
 * lock d, and a(boolean) stores the flag and then tells every registered listener in registration
 * order. b(boolean) forwards a load-bias setting to the native crash handler when one exists.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.util.ArrayList;
import java.util.List;

public class ad {

    public boolean a = false;
    public List<a> b = new ArrayList<>();

    public static ad c;
    public static Object d = new Object();

    public static ad b() {
        if (c == null) {
            synchronized (d) {
                if (c == null) {
                    c = new ad();
                }
            }
        }
        return c;
    }

    /**
     * Null listeners are ignored; a listener added twice is notified twice.
     */
    public void a(a listener) {
        if (listener != null) {
            b.add(listener);
        }
    }

    public void a(boolean subProcessConfig) {
        this.a = subProcessConfig;
        for (a listener : b) {
            listener.onSubProcessConfigChanged(subProcessConfig);
        }
    }

    public boolean a() {
        return a;
    }

    public void b(boolean value) {
        if (NativeCrashHandler.getInstance() == null) {
            return;
        }
        NativeCrashHandler.getInstance().setSupportLoadBias(value);
    }

    public interface a {
        void onSubProcessConfigChanged(boolean subProcessConfig);
    }
}

/*
 * Wraps another FdLeakListener2 and forwards each call to it unchanged, doing nothing when the
 * wrapped listener is null.
 */
package com.tencent.bugly.proguard;

public class p5 implements FdLeakListener2 {

    /**
     * Wrapped listener. It may be null, and then every method is a no-op.
     */
    public final FdLeakListener2 i;

    public p5(FdLeakListener2 fdLeakListener) {
        this.i = fdLeakListener;
    }

    @Override
    public void handle(int i, ResultMessage resultMessage) {
        FdLeakListener2 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.handle(i, resultMessage);
        }
    }

    @Override
    public void configure(FdCollectRequest fdCollectRequest) {
        FdLeakListener2 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.configure(fdCollectRequest);
        }
    }

    @Override
    public void release() {
        FdLeakListener2 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.release();
        }
    }

    @Override
    public void onTrigger(int i) {
        FdLeakListener2 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.onTrigger(i);
        }
    }

    @Override
    public java.util.ArrayList<String> collectStrings(int i, int i2) {
        FdLeakListener2 fdLeakListener = this.i;
        // With no wrapped listener, a new empty list is returned instead of null, so callers can
        // iterate the result without a check.
        return fdLeakListener != null ? fdLeakListener.collectStrings(i, i2) : new java.util.ArrayList<String>();
    }

    @Override
    public void onUpdate(int i) {
        FdLeakListener2 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.onUpdate(i);
        }
    }
}

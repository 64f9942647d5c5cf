package com.tencent.bugly.proguard;

public class p5 implements s8 {

    public final s8 i;

    public p5(s8 fdLeakListener) {
        this.i = fdLeakListener;
    }

    @Override
    public void a(int i, i6 resultMessage) {
        w8 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.a(i, resultMessage);
        }
    }

    @Override
    public void a(k6 fdCollectRequest) {
        s8 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.a(fdCollectRequest);
        }
    }

    @Override
    public void b() {
        s8 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.b();
        }
    }

    @Override
    public void c(int i) {
        w8 fdLeakListener = this.i;
        if (fdLeakListener != null) {
            fdLeakListener.c(i);
        }
    }
}

package com.tencent.bugly.proguard;

import java.util.ArrayList;

/**
 * 把各项采集的进度转给登记的 FdLeakListener2；分析做完时（onComplete）经 onResult 把采集请求交给它们
 */
public class DelegatingCallback implements FdLeakListener {
    public final FdLeakListener2 delegate;

    public DelegatingCallback(FdLeakListener2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(FdCollectRequest request) {
        onResult(request);
    }

    public void onResult(FdCollectRequest request) {
        if (delegate != null) {
            delegate.configure(request);
        }
    }

    @Override
    public void configure(FdCollectRequest request) {
        if (delegate != null) {
            delegate.configure(request);
        }
    }

    @Override
    public ArrayList<String> collectStrings(int clusterId, int fdCount) {
        return delegate != null ? delegate.collectStrings(clusterId, fdCount) : new ArrayList<String>();
    }

    @Override
    public void handle(int type, ResultMessage resultMessage) {
        if (delegate != null) {
            delegate.handle(type, resultMessage);
        }
    }

    @Override
    public void onTrigger(int type) {
        if (delegate != null) {
            delegate.onTrigger(type);
        }
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    @Override
    public void onUpdate(int type) {
        if (delegate != null) {
            delegate.onUpdate(type);
        }
    }
}

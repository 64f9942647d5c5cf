package com.tencent.bugly.proguard;

public interface ExtraDataSink {
    void onSceneChanged(String scene);
}

package com.tencent.bugly.proguard;

public interface SceneListener {
    void onEnterScene(String scene);

    void onExitScene(String scene);
}

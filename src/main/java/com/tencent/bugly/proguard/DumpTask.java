package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

/**
 * 场景切换时把当前场景写给 Native 崩溃处理，崩溃现场可带上场景
 */
public class DumpTask implements SceneListener {
    @Override
    public void onEnterScene(String scene) {
        NativeCrashHandler handler = NativeCrashHandler.getInstance();
        if (handler != null) {
            handler.setStage(scene);
        }
    }

    @Override
    public void onExitScene(String scene) {
        NativeCrashHandler handler = NativeCrashHandler.getInstance();
        if (handler != null) {
            handler.setStage(SceneManager.getTopSceneOrActivity());
        }
    }
}

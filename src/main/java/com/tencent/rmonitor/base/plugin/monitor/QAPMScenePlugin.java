package com.tencent.rmonitor.base.plugin.monitor;

import com.tencent.bugly.proguard.BasePlugin;
import com.tencent.bugly.proguard.SceneListener;

/**
 * 按场景（页面或业务自定义场景）统计的监控插件：SceneManager 告诉它进入 / 退出的场景，当前页面经 notifyScene 传入
 */
public abstract class QAPMScenePlugin extends BasePlugin implements SceneListener {
    public abstract void notifyScene(String scene);

    /** 页面变化（ForegroundListener.setScene）即通知场景 */
    public void setScene(String scene) {
        notifyScene(scene);
    }
}

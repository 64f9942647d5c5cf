package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.IPluginStateListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

/**
 * 有名称、运行状态的监控插件；启停结果告诉登记的插件状态回调
 */
public abstract class BasePlugin extends QAPMMonitorPlugin {
    public abstract String getPluginName();

    public abstract boolean isRunning();

    public void notifyStartResult(int resultCode, String info) {
        for (IPluginStateListener listener : ListenerManager.pluginStateListener.getListenerList()) {
            listener.b(getPluginName(), resultCode, info);
        }
    }

    public void notifyStopResult(int resultCode, String info) {
        for (IPluginStateListener listener : ListenerManager.pluginStateListener.getListenerList()) {
            listener.a(getPluginName(), resultCode, info);
        }
    }
}

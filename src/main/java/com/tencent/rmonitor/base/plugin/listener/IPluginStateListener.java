package com.tencent.rmonitor.base.plugin.listener;

/**
 * 插件启停结果：b 启动结果，a 停止结果（resultCode 0 为成功）
 */
public interface IPluginStateListener {
    void b(String pluginName, int resultCode, String info);

    void a(String pluginName, int resultCode, String info);
}

package com.tencent.rmonitor.manager;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控插件的启动器：记下已开启的插件（按插件名），供其它部件取用
 */
public class RMonitorLauncher {
    public static final RMonitorLauncher INSTANCE = new RMonitorLauncher();

    private final ConcurrentHashMap<String, QAPMMonitorPlugin> plugins = new ConcurrentHashMap<>();

    public void addPlugin(String name, QAPMMonitorPlugin plugin) {
        if (name != null && plugin != null) {
            plugins.put(name, plugin);
        }
    }

    public void removePlugin(String name) {
        if (name != null) {
            plugins.remove(name);
        }
    }

    /** 已开启的名为 name 的插件（调用方都只取已开启的，create 为 false） */
    public QAPMMonitorPlugin getPlugin(String name, boolean create) {
        return name == null ? null : plugins.get(name);
    }
}

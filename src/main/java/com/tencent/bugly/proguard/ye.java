package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.manager.DefaultPluginFactoryImpl;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控 SDK 的对外入口：按编号设属性（交给 ListenerRegistry 登记的处理器），按插件名开启 / 关闭监控插件
 */
public class ye {
    /** 经本入口开启的插件（按插件名） */
    public static final ConcurrentHashMap<String, QAPMMonitorPlugin> started = new ConcurrentHashMap<>();

    /** 设字符串属性；没有该编号的处理器或处理器不接受时为 false */
    public static boolean a(int key, String value) {
        ConfigCommandHandler handler = ListenerRegistry.getInstance().getCommandHandler(key);
        return handler != null && handler.handleCommand(value);
    }

    /** 设对象属性；没有该编号的处理器或处理器不接受时为 false */
    public static boolean c(int key, Object value) {
        ObjectCommandHandler handler = ListenerRegistry.getInstance().getObjectHandler(key);
        return handler != null && handler.handleObject(value);
    }

    /** 开启列表中配置为开启的插件 */
    public static void a(List<String> names) {
        for (String name : ConfigProxy.INSTANCE.getConfig().filterMonitorList(names)) {
            QAPMMonitorPlugin plugin = started.get(name);
            if (plugin == null) {
                plugin = RMonitorLauncher.INSTANCE.getPlugin(name, false);
            }
            if (plugin == null) {
                plugin = new DefaultPluginFactoryImpl().createPlugin(ConfigProxy.INSTANCE.getConfig().c(name));
            }
            if (plugin != null) {
                started.put(name, plugin);
                plugin.start();
            }
        }
    }

    /** 关闭列表中经本入口开启的插件 */
    public static void b(List<String> names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            QAPMMonitorPlugin plugin = name == null ? null : started.remove(name);
            if (plugin != null) {
                plugin.stop();
            }
        }
    }

    public static void a(String name) {
        a(Collections.singletonList(name));
    }

    public static void b(String name) {
        b(Collections.singletonList(name));
    }

    /** 关闭经本入口开启的全部插件 */
    public static void a() {
        b(new ArrayList<>(started.keySet()));
    }
}

package com.tencent.rmonitor.base.config;

import android.os.Looper;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.proguard.BaseItem;
import com.tencent.bugly.proguard.ConfigItem;
import com.tencent.bugly.proguard.af;
import com.tencent.bugly.proguard.hf;
import com.tencent.bugly.proguard.w2;
import com.tencent.rmonitor.base.config.source.ConfigSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各插件配置的登记处：按名称取配置，记录当前配置来源与用户信息
 */
public class ConfigRegistry {
    public static final Companion Companion = new Companion();
    private static final ConfigRegistry INSTANCE = new ConfigRegistry();

    public final Map<String, Object> configs = new ConcurrentHashMap<>();
    public volatile ConfigSource source = ConfigSource.DEFAULT;
    public volatile UserMeta userMeta;
    public volatile Looper looper;
    public volatile long refreshTime;
    /** 各监控插件的配置项（名称、开关） */
    public final af plugins = new af();

    public static class Companion {
        public static ConfigRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigRegistry getInstance() {
        return INSTANCE;
    }

    /** 名称对应的配置；未登记时为 null，调用方按默认处理 */
    @SuppressWarnings("unchecked")
    public <T> T getConfig(String name) {
        return name == null ? null : (T) configs.get(name);
    }

    /** 名称对应的配置项；未登记或不是配置项时为 null */
    public ConfigItem findConfig(String name) {
        Object config = getConfig(name);
        return config instanceof ConfigItem ? (ConfigItem) config : null;
    }

    /** 插件的开关、抽样等配置；未下发时为 null，插件不启动 */
    public BaseItem getPluginConfig(String pluginName) {
        Object config = getConfig(pluginName);
        return config instanceof BaseItem ? (BaseItem) config : null;
    }

    /** 插件名对应的配置项；没有登记的插件为关闭的默认项 */
    public hf e(String pluginName) {
        hf item = plugins.c(pluginName);
        if (item == null) {
            item = w2.a(pluginName);
            if (pluginName != null) {
                plugins.b_3.put(pluginName, item);
            }
        }
        return item;
    }

    /** 监控项列表中配置为开启的那些 */
    public List<String> filterMonitorList(List<String> monitorList) {
        List<String> enabled = plugins.a(monitorList);
        return enabled != null ? enabled : Collections.<String>emptyList();
    }

    public void registerConfigSource(ConfigSource source) {
        if (source != null) {
            this.source = source;
        }
    }

    public void setUserMeta(UserMeta meta) {
        this.userMeta = meta;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public void refresh() {
        refreshTime = System.currentTimeMillis();
    }

    /** 插件的配置项（同 getPluginConfig） */
    public BaseItem getConfigItem(String name) {
        return getPluginConfig(name);
    }

    /** 用户信息或版本变了：以当前用户信息重新生效配置 */
    public void reload() {
        refresh();
    }

    /** 登记一个开关项，按名称可由 getConfig 读出 */
    public void setFlag(String name, boolean value) {
        if (name != null) {
            configs.put(name, value);
        }
    }

    /** 插件名对应的插件配置（各插件配置中名称相同的第一个），其配置项为登记处 e(name) 的那项；没有时为 null */
    public DefaultPluginConfig c(String pluginName) {
        if (pluginConfigs.isEmpty()) {
            DefaultPluginConfig[] all = {new DefaultPluginConfig.LoopStackPlugin(), new DefaultPluginConfig.LooperMetricPlugin(),
                    new DefaultPluginConfig.WorkThreadLagPlugin(), new DefaultPluginConfig.DBPlugin(), new DefaultPluginConfig.IOPlugin(),
                    new DefaultPluginConfig.LeakPlugin(), new DefaultPluginConfig.CeilingHprofPlugin(),
                    new DefaultPluginConfig.QQBatteryPlugin(), new DefaultPluginConfig.DevicePlugin(),
                    new DefaultPluginConfig.MemoryQuantilePlugin(), new DefaultPluginConfig.SubMemoryQuantilePlugin(),
                    new DefaultPluginConfig.BigBitmapPlugin(), new DefaultPluginConfig.FdLeakPlugin(), new DefaultPluginConfig.NatMemPlugin(),
                    new DefaultPluginConfig.AsanPlugin(), new DefaultPluginConfig.LaunchMetricPlugin(),
                    new DefaultPluginConfig.TrafficMetricPlugin(), new DefaultPluginConfig.TrafficDetailMetricPlugin(),
                    new DefaultPluginConfig.NetQualityPlugin(), new DefaultPluginConfig.BatteryMetricPlugin(),
                    new DefaultPluginConfig.BatteryElementMetricPlugin(), new DefaultPluginConfig.BatteryElementPlugin(),
                    new DefaultPluginConfig.PageLaunchPlugin(), new DefaultPluginConfig.CustomEventPlugin()};
            for (DefaultPluginConfig config : all) {
                pluginConfigs.putIfAbsent(config.getPluginName(), config);
            }
        }
        DefaultPluginConfig config = pluginName == null ? null : pluginConfigs.get(pluginName);
        if (config != null) {
            config.config = e(pluginName);
        }
        return config;
    }

    private final Map<String, DefaultPluginConfig> pluginConfigs = new ConcurrentHashMap<>();
}

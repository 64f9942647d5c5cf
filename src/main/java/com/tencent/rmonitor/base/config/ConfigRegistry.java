package com.tencent.rmonitor.base.config;

import android.os.Looper;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.rmonitor.base.config.source.ConfigSource;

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

    public static class Companion {
        public ConfigRegistry getInstance() {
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
}

package com.tencent.rfix.lib.config;

/**
 * 远程配置管理
 */
public interface ConfigManager {
    /** 拉取远程配置并应用 */
    void checkUpdate();
}

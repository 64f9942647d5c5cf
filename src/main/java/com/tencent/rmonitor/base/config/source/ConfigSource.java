package com.tencent.rmonitor.base.config.source;

/**
 * 配置来源：默认配置或强制下发
 */
public enum ConfigSource {
    DEFAULT, FORCE
}

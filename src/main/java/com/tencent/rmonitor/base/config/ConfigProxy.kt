package com.tencent.rmonitor.base.config

/**
 * 插件配置的入口：各插件经它读取配置登记处
 */
object ConfigProxy {
    val config: ConfigRegistry
        get() = ConfigRegistry.getInstance()
}

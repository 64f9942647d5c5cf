/*
 * Builds a monitor plugin from a config whose entrance field holds a class name, using reflection.
 * It loads the class, then tries a static no-argument method on it to get an existing plugin
 * object. If that does not produce a plugin, it calls the public no-argument constructor instead.
 * Failures are logged or swallowed, so callers receive null rather than an exception.
 */
package com.tencent.rmonitor.manager

import android.text.TextUtils

import apkmanager.stringen.v1.StringDecoder

import com.tencent.bugly.proguard.PluginFactory
import com.tencent.rmonitor.base.config.DefaultPluginConfig
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
import com.tencent.rmonitor.common.logger.Logger

/**
 * Default plugin factory implementation
 */
class DefaultPluginFactoryImpl : PluginFactory {

    private val tag: String = StringDecoder._se_v1("").intern()

    /**
     * Returns null when the config is null, its entrance is empty, the class cannot be loaded, or
     * neither route yields a QAPMMonitorPlugin.
     */
    override fun createPlugin(pluginConfig: DefaultPluginConfig?): QAPMMonitorPlugin? {
        var plugin: QAPMMonitorPlugin? = null
        pluginConfig?.let {
            if (!TextUtils.isEmpty(it.entrance)) {
                var clazz: Class<*>? = null
                try {
                    // A missing class is logged only at info level; any other throwable, such as
                    // an error from static initialization, is logged with its stack trace.
                    clazz = Class.forName(it.entrance)
                } catch (ex: ClassNotFoundException) {
                    Logger.i(tag, StringDecoder._se_v1("").intern() + it.pluginName
                            + StringDecoder._se_v1("").intern() + it.entrance + '}')
                } catch (throwable: Throwable) {
                    Logger.exception(tag, StringDecoder._se_v1("").intern() + it.pluginName
                            + StringDecoder._se_v1("").intern() + it.entrance + '}', throwable)
                }

                clazz?.let { pluginClass ->
                    var pluginObj: Any? = null
                    try {
                        // 首先尝试获取plugin对象
                        // get instance
                        val method = pluginClass.getDeclaredMethod(StringDecoder._se_v1("").intern())
                        // Passing null as the receiver only works for a static method; an instance
                        // method or a missing method throws, which is silently ignored so that the
                        // constructor route runs.
                        pluginObj = method?.invoke(null)
                        // A null result or an object of another type is discarded, which leaves
                        // plugin null for the fallback below.
                        if (pluginObj is QAPMMonitorPlugin) {
                            plugin = pluginObj
                        }
                    } catch (throwable: Throwable) {
                    }

                    if (plugin == null) {
                        // 未拿到plugin对象，调用构造函数创建
                        try {
                            val constructor = pluginClass.getConstructor()
                            // getConstructor only finds a public no-argument constructor; an
                            // instance of another type makes the cast throw, the Throwable branch
                            // logs it, and plugin stays null.
                            plugin = constructor?.newInstance() as QAPMMonitorPlugin
                        } catch (ex: ClassNotFoundException) {
                            Logger.i(tag, StringDecoder._se_v1("").intern() + it.pluginName
                                    + StringDecoder._se_v1("").intern() + it.entrance + '}')
                        } catch (throwable: Throwable) {
                            Logger.exception(tag, StringDecoder._se_v1("").intern() + it.pluginName
                                    + StringDecoder._se_v1("").intern() + it.entrance + '}', throwable)
                        }
                    }
                }
            }
        }

        return plugin
    }
}

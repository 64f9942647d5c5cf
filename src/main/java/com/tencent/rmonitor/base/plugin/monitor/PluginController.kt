package com.tencent.rmonitor.base.plugin.monitor

import com.tencent.rmonitor.base.config.ConfigProxy
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * 插件采样：每个插件在进程内按采样率抽样一次，未抽样的插件允许采集
 */
object PluginController {

    private val sampled = ConcurrentHashMap<String, Boolean>()

    @JvmStatic
    fun whetherPluginSampling(pluginName: String, ratio: Float): Boolean =
        sampled.getOrPut(pluginName) { Random.nextFloat() < ratio }

    @JvmStatic
    fun whetherPluginReportSampling(pluginName: String): Boolean = canCollect(pluginName)

    fun canCollect(pluginName: String): Boolean = sampled[pluginName] ?: true

    /** 按插件配置的采样率抽样；插件没有配置时同 canCollect */
    fun whetherPluginSampling(pluginName: String): Boolean {
        val item = ConfigProxy.config.getPluginConfig(pluginName) ?: return canCollect(pluginName)
        return whetherPluginSampling(pluginName, item.sampleRate)
    }

    /** 单个事件按插件配置的事件比例抽样；插件没有配置时不抽样（都采） */
    fun whetherPluginEventSampling(pluginName: String): Boolean {
        val item = ConfigProxy.config.getPluginConfig(pluginName) ?: return true
        return Random.nextFloat() < item.ratio
    }
}

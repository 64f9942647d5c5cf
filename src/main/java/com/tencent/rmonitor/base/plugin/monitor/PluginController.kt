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

    /** 按下发给该插件的抽样率抽样；没有配置时抽样率为 0 */
    fun whetherPluginSampling(pluginName: String): Boolean =
        whetherPluginSampling(pluginName, ConfigProxy.config.getPluginConfig(pluginName)?.sampleRate ?: 0f)
}

/*
 * Holds per-plugin configuration as a sealed hierarchy in which every nested subclass does nothing
 * but pass a default plugin name and entrance to the shared base constructor. The base class fills
 * its config field from the plugin name by calling w2.a while the object is built, unless the
 * caller passes a config explicitly. A mutable report counter starting at zero sits beside it.
 * Because the class is sealed, a `when` over DefaultPluginConfig can be exhaustive by naming each
 * subclass declared here.
 */
package com.tencent.rmonitor.base.config

import apkmanager.stringen.v1.StringDecoder
import com.tencent.bugly.proguard.hf
import com.tencent.bugly.proguard.w2

sealed class DefaultPluginConfig(
    val pluginName: String,
    val entrance: String,
    @JvmField var config: hf = w2.a(pluginName),
    var curReportNum: Int = 0
) {

    /**
     * Both parameters have defaults, so every subclass can be built with no arguments. Each
     * default is produced by StringDecoder and then interned, so equal names share one canonical
     * String instance and can be compared by reference as well as by equals.
     */
    class LoopStackPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class LooperMetricPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class WorkThreadLagPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class DBPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    /**
     * Overriding only pluginName still leaves the decoded default entrance in place, because
     * Kotlin fills each omitted parameter independently.
     */
    class IOPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class LeakPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class CeilingHprofPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class QQBatteryPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class DevicePlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class MemoryQuantilePlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class SubMemoryQuantilePlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class BigBitmapPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class FdLeakPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class NatMemPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class AsanPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    /**
     * Unlike its siblings, this subclass's default entrance is a plain literal that is never
     * passed through StringDecoder or interned.
     */
    class LaunchMetricPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= "") : DefaultPluginConfig(pluginName, entrance)

    class TrafficMetricPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class TrafficDetailMetricPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class NetQualityPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class BatteryMetricPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class BatteryElementMetricPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class BatteryElementPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    class PageLaunchPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)

    /**
     * Adding a new plugin type means adding a nested subclass here in the same shape, and any
     * exhaustive `when` over DefaultPluginConfig must then gain a branch for it.
     */
    class CustomEventPlugin constructor(pluginName: String = StringDecoder._se_v1("").intern(), entrance: String= StringDecoder._se_v1("").intern()) : DefaultPluginConfig(pluginName, entrance)
}

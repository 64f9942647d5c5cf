/*
 * Builds the updaters chosen by the bit flags in setting.updateStrategy and passes every event on
 * to them. Foreground and background changes become RESUME and PAUSE, and network reconnects
 * become NETWORK_RECONNECT. Each event goes to all updaters in the order they were added, and each
 * updater decides for itself whether to act. START is not raised here; it arrives only through the
 * public dispatchEvent.
 */
package com.tencent.rdelivery.update

import android.content.Context
import android.os.Handler
import android.os.Looper

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.monitor.AppStateMonitor
import com.tencent.rdelivery.monitor.NetworkMonitor
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.util.makeTag

class UpdateManager(
    context: Context,
    val setting: RDeliverySetting,
    taskInterface: IRTask,
    requestManager: RequestManager,
) {

    companion object {
        const val emptyTag = ""
    }

    private val updaters = arrayListOf<AbsUpdater>()

    private var appStateMonitor: AppStateMonitor? = null

    private var networkMonitor: NetworkMonitor? = null

    private val appStateChangeListener = object : AppStateMonitor.AppStateChangeListener {
        override fun onForeground() {
            dispatchEvent(AbsUpdater.Event.RESUME)
        }

        override fun onBackground() {
            dispatchEvent(AbsUpdater.Event.PAUSE)
        }
    }

    private val networkChangeListener = object : NetworkMonitor.NetworkChangeListener {
        override fun onNetworkReconnected() {
            dispatchEvent(AbsUpdater.Event.NETWORK_RECONNECT)
        }
    }

    init {
        // A null strategy leaves the list empty, so every later dispatched event does nothing.
        val strategy = setting.updateStrategy?.toInt()

        if (strategy != null) {
            // hasStrategy requires every bit of the flag to be set; for example, if a flag's value
            // were 4, a strategy of 6 (binary 110) contains it because 6 and 4 equals 4.
            if (hasStrategy(strategy, RDeliverySetting.UpdateStrategy.START_UP.value)) {
                updaters.add(StartUpUpdater(requestManager))
            }
            if (hasStrategy(strategy, RDeliverySetting.UpdateStrategy.PERIODIC.value)) {
                updaters.add(PeriodicUpdater(requestManager, taskInterface, setting))
            }
            if (hasStrategy(strategy, RDeliverySetting.UpdateStrategy.HOT_RELOAD.value)) {
                updaters.add(HotReloadUpdater(requestManager))
                // 主线程中初始化 AppStateMonitor
                Handler(Looper.getMainLooper()).post {
                    appStateMonitor = AppStateMonitor()
                    appStateMonitor?.addListener(appStateChangeListener)
                }
            }
            if (hasStrategy(strategy, RDeliverySetting.UpdateStrategy.NETWORK_RECONNECT.value)) {
                updaters.add(NetworkReconnectUpdater(requestManager))
                // Unlike the app-state monitor, this one is created and registered at once on the
                // thread running init.
                networkMonitor = NetworkMonitor(context, setting.logger)
                networkMonitor!!.addListener(networkChangeListener)
            }
        }
        setting.logger?.d(
            StringDecoder._se_v1("").intern().makeTag(setting.extraTagStr),
            "${StringDecoder._se_v1("").intern()}${updaters.size}"
        )
    }

    fun dispatchEvent(event: AbsUpdater.Event) {
        val prefix = StringDecoder._se_v1("").intern()
        val tag = StringDecoder._se_v1("").intern()
        setting.logger?.d(tag.makeTag(setting.extraTagStr), "$prefix$event")
        // Updaters are called in the order they were added: start-up, periodic, hot reload, then
        // network reconnect, limited to those that are present.
        for (updater in updaters) {
            setting.logger?.d(
                tag.makeTag(setting.extraTagStr),
                "$prefix$event${StringDecoder._se_v1("").intern()}$updater"
            )
            updater.onEvent(event)
        }
    }

    // 对配置策略进行按位与运算判断是否包含此策略
    fun hasStrategy(source: Int, strategy: Int) = (source and strategy) == strategy
}

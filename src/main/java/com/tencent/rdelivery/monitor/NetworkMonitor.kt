package com.tencent.rdelivery.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.tencent.rdelivery.util.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听网络断开后重新连上
 */
class NetworkMonitor(context: Context, private val logger: Logger?) {

    interface NetworkChangeListener {
        fun onNetworkReconnected()
    }

    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()

    @Volatile
    private var lost = false

    init {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    lost = true
                }

                override fun onAvailable(network: Network) {
                    if (lost) {
                        lost = false
                        listeners.forEach { it.onNetworkReconnected() }
                    }
                }
            })
        } catch (e: Exception) {
            logger?.logErrorThrowable(TAG, "registerDefaultNetworkCallback failed", e)
        }
    }

    fun addListener(listener: NetworkChangeListener) {
        listeners.add(listener)
    }

    companion object {
        private const val TAG = "RDelivery_NetworkMonitor"
    }
}

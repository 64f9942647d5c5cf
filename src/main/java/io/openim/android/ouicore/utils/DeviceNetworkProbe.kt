package io.openim.android.ouicore.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** 设备当前是否有可用网络（系统连接状态，不做实际探测请求）。 */
object DeviceNetworkProbe {
    fun isDeviceOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

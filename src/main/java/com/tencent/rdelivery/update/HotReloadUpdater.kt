/*
 * Requests a config update when the app returns to the foreground after being away longer than
 * reloadDelayMillis. PAUSE stores the current uptime, and RESUME compares the elapsed uptime with
 * the 30-second limit. A RESUME that comes before any PAUSE does nothing.
 */
package com.tencent.rdelivery.update

import android.os.SystemClock

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

class HotReloadUpdater(requestManager: RequestManager) : AbsUpdater(requestManager) {

    companion object {
        /**
         * 自动更新的唤醒超时，默认：30秒
         */
        const val reloadDelayMillis = 30_000L
    }

    /**
     * 最后一次停止的时间戳，唤醒时需要校验超时，即：
     * 30秒之内恢复不考虑更新
     */
    private var pausedAtMillis: Long = -1L

    /**
     * 返回距离上次停止时间
     *
     * @return 距离恢复时间【uptimeMillis】
     */
    private fun downtime(): Long {
        return SystemClock.uptimeMillis() - pausedAtMillis
    }

    override fun onEvent(event: Event) {
        when {
            // 若记录时间已超时【距离恢复时间 > 超时时间】，需唤醒更新
            // -1表示尚未记录时间，超时也不执行更新【执行一次拉取了】
            event == Event.RESUME && pausedAtMillis > 0 -> {
                // Example: paused at 100000 ms uptime and resumed at 135000 gives 35000 > 30000,
                // so an update is requested; resumed at 120000 gives 20000, so none is requested.
                if (downtime() > reloadDelayMillis) {
                    requestUpdate()
                }
            }

            event == Event.PAUSE -> {
                // 从前台切换到后台的时刻
                pausedAtMillis = SystemClock.uptimeMillis()
            }

            else -> {
                //no ops.
            }
        }
    }

    override fun requestSource(): RDeliveryRequest.RequestSource {
        return RDeliveryRequest.RequestSource.HOT_RELOAD
    }
}

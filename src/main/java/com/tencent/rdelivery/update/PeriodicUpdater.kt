/*
 * Pulls configuration on a repeating timer while the app is in the foreground, using a main-looper
 * Handler message as the timer. START schedules the first run after requestPeriod seconds, and
 * each fired message requests an update and reschedules itself. PAUSE cancels the timer and
 * records the time. RESUME either requests at once, if the planned run time has passed, or
 * restarts the timer for the remaining seconds. nextRunMillis, in uptime milliseconds, links these
 * steps.
 */
package com.tencent.rdelivery.update

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.util.makeTag

class PeriodicUpdater(
    requestManager: RequestManager,
    taskInterface: IRTask,
    val setting: RDeliverySetting
) : AbsUpdater(requestManager, taskInterface) {

    companion object {
        const val emptyTag = ""

        const val UPDATE_MESSAGE_WHAT = 1
    }

    /**
     * Runs on the main looper. startTimer, stopTimer and the reschedule here all remove pending
     * UPDATE_MESSAGE_WHAT messages before sending, so timers do not stack up.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // 更新
            if (msg.what == UPDATE_MESSAGE_WHAT) {
                setting.logger?.d(
                    StringDecoder._se_v1("").intern().makeTag(setting.extraTagStr),
                    StringDecoder._se_v1("").intern()
                )
                requestUpdate()

                // 定时后必需要重新启动一个定时器
                msg.target.removeMessages(UPDATE_MESSAGE_WHAT)
                // The period is in seconds and is multiplied by 1000; for example, a period of
                // 14400 s gives a delay of 14,400,000 ms.
                msg.target.sendEmptyMessageDelayed(
                    UPDATE_MESSAGE_WHAT,
                    requestPeriod.toLong() * 1000
                )
                // 启动定时器之后立即记录下一次拉取配置时间
                recordNextRun(requestPeriod)
            }
        }
    }

    @Volatile
    private var isScheduled = false

    private var nextRunMillis: Long = -1L

    /**
     * nextRunMillis is the value RESUME compares against to decide whether a run was missed while
     * paused.
     */
    private fun recordNextRun(delayInterval: Int) {
        // 记录下一次拉取配置的时间戳
        nextRunMillis = SystemClock.uptimeMillis() + delayInterval * 1000L
        setting.logger?.d(
            StringDecoder._se_v1("").intern(),
            "${StringDecoder._se_v1("").intern()}$nextRunMillis"
        )
    }

    /**
     * Seconds between pulls; init replaces the 4-hour starting value with
     * setting.realUpdateInterval.
     */
    @Volatile
    private var requestPeriod: Int = 4 * 60 * 60

    /**
     * Set only on PAUSE and stays -1 until the first one, so a RESUME before any pause leaves the
     * timer untouched.
     */
    private var stoppedAtMillis: Long = -1L

    init {
        requestPeriod = setting.realUpdateInterval
    }

    private fun startTimer(delayInterval: Int) {
        setting.logger?.d(
            StringDecoder._se_v1("").intern().makeTag(setting.extraTagStr),
            "${StringDecoder._se_v1("").intern()}$delayInterval"
        )
        handler.removeMessages(UPDATE_MESSAGE_WHAT)
        handler.sendEmptyMessageDelayed(UPDATE_MESSAGE_WHAT, delayInterval * 1000L)
        recordNextRun(delayInterval)
        isScheduled = true
    }

    private fun stopTimer() {
        setting.logger?.d(
            StringDecoder._se_v1("").intern().makeTag(setting.extraTagStr),
            StringDecoder._se_v1("").intern()
        )
        handler.removeMessages(UPDATE_MESSAGE_WHAT)
        isScheduled = false
    }

    override fun onEvent(event: Event) {
        when {
            event == Event.START -> {
                startTimer(requestPeriod)
            }

            event == Event.PAUSE -> {
                stoppedAtMillis = SystemClock.uptimeMillis()
                stopTimer()
            }

            event == Event.RESUME && stoppedAtMillis > 0 -> {
                val curMillis = SystemClock.uptimeMillis()
                setting.logger?.d(
                    StringDecoder._se_v1("").intern(),
                    "${StringDecoder._se_v1("").intern()}$curMillis${StringDecoder._se_v1("").intern()}$nextRunMillis"
                )

                // Example: with nextRunMillis 500000, a resume at 380000 gives 120000 / 1000 = 120
                // s remaining, and integer division drops any leftover part of a second; a resume
                // at 600000 requests an update at once and restarts with a full period.
                val startInterval = if (curMillis >= nextRunMillis) {
                    // 用户没有刚好切换到前台
                    requestPeriod.apply {
                        requestUpdate()
                    }

                } else {
                    // 用户切换到前台了，继续继续之前的时间继续定时，毫秒转秒
                    ((nextRunMillis - curMillis) / 1000).toInt()
                }
                startTimer(startInterval)
            }

            else -> {
                //no ops
            }
        }
    }

    override fun requestSource(): RDeliveryRequest.RequestSource {
        return RDeliveryRequest.RequestSource.PERIODIC
    }
}

package com.tencent.rmonitor.sla

import android.os.Build
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.rmonitor.base.meta.BaseInfo
import com.tencent.rmonitor.base.reporter.ReporterMachine
import com.tencent.rmonitor.common.logger.Logger
import java.net.URL

/**
 * SLA 事件的收集与发送：事件补上应用、设备信息后暂存，或在监控线程里经 AttaEventReportTask 发往上报地址
 * （地址为 RMonitor 的上报地址 ReporterMachine.serverUrl）
 */
class AttaEventReporter private constructor() {

    private val pendingEvents = ArrayList<AttaEvent>()

    companion object {
        const val TAG = ""
        private val reporter by lazy { AttaEventReporter() }

        fun getInstance(): AttaEventReporter = reporter
    }

    /** 暂存事件，等 EventSender 统一发送 */
    fun addEvent(event: AttaEvent) {
        fillBaseInfo(event)
        synchronized(pendingEvents) {
            pendingEvents.add(event)
        }
    }

    /** 在监控线程发送一个事件；发送失败且 keepOnFail 时暂存，等下次发送 */
    fun reportAsync(event: AttaEvent, keepOnFail: Boolean) {
        fillBaseInfo(event)
        ThreadManager.runInMonitorThread({
            if (!send(listOf(event)) && keepOnFail) {
                synchronized(pendingEvents) {
                    pendingEvents.add(event)
                }
            }
        }, 0)
    }

    /** 发送暂存的、事件名在 eventCodes 里的事件；发送失败的留待下次 */
    fun sendPending(eventCodes: List<String>): Boolean {
        val events = synchronized(pendingEvents) {
            val picked = pendingEvents.filter { eventCodes.contains(it.eventCode) }
            pendingEvents.removeAll(picked)
            picked
        }
        if (events.isEmpty()) {
            return false
        }
        val success = send(events)
        if (!success) {
            synchronized(pendingEvents) {
                pendingEvents.addAll(events)
            }
        }
        return success
    }

    fun pendingCount(): Int = synchronized(pendingEvents) { pendingEvents.size }

    private fun send(events: List<AttaEvent>): Boolean {
        val url = try {
            URL(ReporterMachine.serverUrl)
        } catch (e: Throwable) {
            Logger.exception(TAG, e)
            return false
        }
        val uploadTime = System.currentTimeMillis()
        events.forEach { it.uploadTime = uploadTime }
        return AttaEventReportTask(url, events).report()
    }

    private fun fillBaseInfo(event: AttaEvent) {
        val userMeta = BaseInfo.userMeta
        val app = BaseInfo.app
        event.appVersion = userMeta.appVersion
        event.appKey = userMeta.appKey
        event.productId = userMeta.appId
        event.sdkVersion = userMeta.sdkVersion
        event.userId = userMeta.uin
        event.deviceId = userMeta.uniqueID
        event.model = userMeta.model
        event.appBundleId = app?.packageName
        event.appName = app?.applicationInfo?.loadLabel(app.packageManager)?.toString()
        event.osVersion = Build.VERSION.SDK_INT.toString()
        event.fullOSVersion = Build.VERSION.RELEASE
        event.manufacturer = Build.MANUFACTURER
    }
}

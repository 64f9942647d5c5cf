/*
 * Turns a finished lag record (MonitorInfo) into an upload. gotoReport builds a report only when a
 * full stack exists, and it always sends a sampled SLA event on how well stack collection kept
 * pace. The report path runs buildReportData, then dealLongLag, then checkValid. It then either
 * stores rejected data with the SENT status or hands valid data to realReport. longLagMap is the
 * only state kept across calls: it holds suspicious long-lag reports keyed by
 * lastStackRequestTime, so a later confirmed lag with the same key can cancel the cached one.
 */
package com.tencent.rmonitor.looper

import apkmanager.stringen.v1.StringDecoder

import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.common.reporter.data.ReportStrategy
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.bugly.proguard.InfoProviderImpl
import com.tencent.bugly.proguard.JsonBuilder2
import com.tencent.bugly.proguard.MonitorConfig2
import com.tencent.bugly.proguard.ReportDataStore
import com.tencent.bugly.proguard.RuntimeStatsMonitor
import com.tencent.bugly.proguard.SampleController
import com.tencent.bugly.proguard.CustomDataReporter
import com.tencent.bugly.proguard.ValueEncoder
import com.tencent.rmonitor.base.db.DBDataStatus
import com.tencent.rmonitor.base.db.table.ReportDataTable
import com.tencent.rmonitor.base.meta.BaseInfo
import com.tencent.rmonitor.base.meta.LooperMeta
import com.tencent.rmonitor.base.plugin.listener.ListenerManager
import com.tencent.rmonitor.base.plugin.monitor.PluginController
import com.tencent.rmonitor.base.reporter.ReporterMachine
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.common.util.AppInfo
import com.tencent.rmonitor.common.util.FileUtil
import com.tencent.rmonitor.sla.AttaEvent
import com.tencent.rmonitor.sla.AttaEventReporter

import java.io.File
import java.util.HashMap

import org.json.JSONObject

/**
 * DESC: 卡顿上报到后台的组装逻辑
 */
object LooperReport {
    private const val TAG = ""
    /**
     * Duration threshold used by dealLongLag: a lag that is not flagged as suspicious but lasts at
     * least this long counts as a confirmed long lag.
     */
    private const val LONG_LAG_LIMIT = 5000L
    /**
     * Upper bound for avgCost / 1000 + avgDelay in reportSLA; a sum above it sets the event result
     * to 0.
     */
    private const val COLLECT_STACK_MSG_MAX_DELAY = 20L
    private const val MAX_LONG_LAG_MAP_SIZE = 20
    private const val HAS_FULL_STACK = ""
    private const val NO_FULL_STACK = ""


    /**
     * Suspicious long-lag reports keyed by lastStackRequestTime. A second suspicious lag with the
     * same key replaces the earlier entry. Once the map reaches MAX_LONG_LAG_MAP_SIZE entries it
     * is cleared as a whole rather than evicting one entry.
     */
    private val longLagMap = HashMap<Long, ReportData>(MAX_LONG_LAG_MAP_SIZE)


    /**
     * sla上报，方便查看完成率和采样些指标
     */
    private fun reportSLA(monitorInfo: MonitorInfo) {
        // Returns before anything is built when this event is not sampled, so an unsampled lag
        // costs only this check.
        if (!SampleController.getInstance().shouldSample(StringDecoder._se_v1("").intern())) {
            return
        }
        val attaEvent = AttaEvent(StringDecoder._se_v1("").intern())
        // 采样平均开销
        val avgCost = monitorInfo.avgCollectStackMsgCost
        attaEvent.setParam0(avgCost.toString())
        // 采样相对理想采样的平均延迟
        val avgDelay = monitorInfo.avgCollectStackMsgDelay
        attaEvent.setParam1(avgDelay.toString())
        // 采样次数
        attaEvent.setParam2(monitorInfo.collectStackMsgCount.toString())
        // 卡顿耗时
        attaEvent.setParam3(monitorInfo.duration.toString())
        // eventCost takes the duration truncated to Int.
        attaEvent.eventCost = monitorInfo.duration.toInt()
        // 是否能提供完整堆栈
        val fullStackFlag = if (monitorInfo.fullStack == null) {
            StringDecoder._se_v1("").intern()
        } else {
            StringDecoder._se_v1("").intern()
        }
        attaEvent.setParam4(fullStackFlag)

        // 版本号
        val buildVersion = InfoProviderImpl.getInstance().buildId
        attaEvent.setParam5(buildVersion)
        // 设备序号
        val serial = InfoProviderImpl.getInstance().serial
        attaEvent.setParam6(serial)
        // 渠道号
        val channel = InfoProviderImpl.getInstance().channel
        attaEvent.setParam7(channel)
        // 技术栈判断标志
        attaEvent.setParam8(monitorInfo.quickTraceFlag.toString())

        // Example: avgCost 5000 and avgDelay 12 give 5 + 12 = 17, which is not above 20, so the
        // result is 1; avgDelay 18 gives 23 and a result of 0. When avgCost is an integer type the
        // division truncates, so 1999 counts as 1.
        val isSampleNorm = !(((avgCost / 1000) + avgDelay) > COLLECT_STACK_MSG_MAX_DELAY)

        attaEvent.eventResult = if (isSampleNorm) 1 else 0

        AttaEventReporter.getInstance().addEvent(attaEvent)
    }

    /**
     * Returns true only when a full stack exists and realReport succeeded; a lag without a full
     * stack yields false and no report is built, but the SLA event is still attempted.
     */
    fun gotoReport(monitorInfo: MonitorInfo): Boolean {
        var ret = false
        if (monitorInfo.fullStack != null) {
            ret = gotoReportInner(monitorInfo)
        }
        // 上报数据无论是否有效都需要上报sla，帮助发现和评估问题
        reportSLA(monitorInfo)
        return ret
    }

    /**
     * dealLongLag runs before the validity check, so a suspicious long lag is cached and switched
     * to next-launch upload even when checkValid later rejects it.
     */
    private fun gotoReportInner(monitorInfo: MonitorInfo): Boolean {
        val reportData = buildReportData(monitorInfo)
        // 处理长卡顿的特殊逻辑（本次卡顿可疑不直接上传，后续根据情况判断是否下次启动再上传）
        dealLongLag(monitorInfo, reportData)

        // 有效性判断，不满足条件的数据给予过滤处理
        return if (!checkValid(monitorInfo)) {
            // Rejected data is still persisted, but with the SENT status instead of going through
            // realReport, and the method returns false.
            ReportDataStore().save(reportData, DBDataStatus.SENT)
            false
        } else {
            realReport(reportData, monitorInfo)
        }
    }

    /**
     * 处理长卡顿的特殊逻辑
     */
    private fun dealLongLag(monitorInfo: MonitorInfo, reportData: ReportData) {
        // Two cases. A lag flagged as suspicious is cached and deferred. Otherwise, a lag of at
        // least LONG_LAG_LIMIT cancels any cached report that has the same lastStackRequestTime.
        // Unflagged lags below 5000 leave the map untouched.
        if (monitorInfo.isDetectedLongLag) {
            // 判定为可疑长卡顿，下次启动时判断是否需要上报
            if (longLagMap.size >= MAX_LONG_LAG_MAP_SIZE) {
                // Clearing at 20 entries drops every cached suspicious lag, not just the oldest,
                // so none of them can be cancelled through this map afterwards.
                longLagMap.clear()
            }
            longLagMap[monitorInfo.lastStackRequestTime] = reportData
            // The deferred strategy is set on the same ReportData object that is stored in the map
            // and later checked and reported by gotoReportInner.
            reportData.reportStrategy.uploadStrategy = ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH
            if (Logger.verbos) {
                Logger.v(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() +
                            monitorInfo.duration + StringDecoder._se_v1("").intern() +
                            monitorInfo.lastStackRequestTime + StringDecoder._se_v1("").intern() +
                            reportData.params.optString(StringDecoder._se_v1("").intern())
                )
            }
        } else if (monitorInfo.duration >= LONG_LAG_LIMIT) {
            // 判定为有效长卡顿，取消之前缓存的可疑长卡顿数据
            val lastReportData = longLagMap.remove(monitorInfo.lastStackRequestTime)
            // Example: a suspicious lag cached under key 100000, followed by an unflagged lag with
            // key 100000 and duration 6000, removes and cancels the cached report; with no
            // matching key nothing is cancelled.
            if (lastReportData != null) {
                cancelCachedReportData(lastReportData)
            }
            if (Logger.verbos) {
                Logger.v(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() +
                            monitorInfo.duration + StringDecoder._se_v1("").intern() +
                            monitorInfo.lastStackRequestTime + StringDecoder._se_v1("").intern() +
                            reportData.params.optString(StringDecoder._se_v1("").intern())
                )
            }
        }
    }

    /**
     * Marks a cached suspicious report as SENT in the report table, on the monitor thread, after a
     * delay of 1000 when dbId is 0 and 200 otherwise.
     */
    private fun cancelCachedReportData(data: ReportData) {
        val delay: Long =
                if (data.dbId == 0) {
                    1000L
                } else {
                    200L
                }
        ThreadManager.runInMonitorThread({
            // dbId is read when the task runs, not when it is scheduled, so an id assigned during
            // the delay is used; a dbId still at 0 or below leaves the table unchanged.
            if (data.dbId > 0) {
                // When dbHelper or dbHandler is null the update is skipped.
                val dbHandler = BaseInfo.dbHelper?.dbHandler
                dbHandler?.updateStatus(ReportDataTable.getTableName(), data.dbId, DBDataStatus.SENT.value)
            }
            if (Logger.debug) {
                Logger.d(StringDecoder._se_v1("").intern(),
                    ValueEncoder.concat(StringDecoder._se_v1("").intern(), data.params.optString(StringDecoder._se_v1("").intern())))
            }
        }, delay)
    }

    /**
     * Returns true whenever nothing throws, including when the plugin is outside its report
     * sampling range and nothing is sent.
     */
    private fun realReport(reportData: ReportData, monitorInfo: MonitorInfo): Boolean {
        val tag = StringDecoder._se_v1("").intern()
        try {
            // 触发回调
            val meta = LooperMeta(reportData.params, monitorInfo.threadId, monitorInfo.threadName)
            // Listeners receive the LooperMeta before the sampling check, so they run for every
            // valid report, sampled or not.
            for (looperListener in ListenerManager.looperListener.listenerList) {
                looperListener.onBeforeReport(meta)
            }

            // 看相应子插件是否在采样范围内
            if (PluginController.whetherPluginReportSampling(StringDecoder._se_v1("").intern())) {
                ReporterMachine.reportNow(reportData)
            } else if (Logger.verbos) {
                Logger.v(
                    tag,
                    StringDecoder._se_v1("").intern() + monitorInfo.threadName + StringDecoder._se_v1("").intern() + monitorInfo.duration + StringDecoder._se_v1("").intern() + monitorInfo.scene + StringDecoder._se_v1("").intern() + monitorInfo.isAppInForeground,
                )
            }
        } catch (throwable: Throwable) {
            // Any Throwable from a listener or from reportNow is logged here and turns the result
            // into false.
            Logger.w(tag, StringDecoder._se_v1("").intern() + throwable.message)
            return false
        }
        return true
    }

    /**
     * Returns true when the plugin config is missing, is not a MonitorConfig2, or is switched off.
     * Otherwise it rejects a lag longer than timeout, then applies a sample-count check.
     */
    private fun checkValid(monitorInfo: MonitorInfo): Boolean {
        var isValid = true
        val pluginConfig = LooperConfig.INSTANCE.getPluginConfig(StringDecoder._se_v1("").intern())
        val lagConfig = pluginConfig as? MonitorConfig2
        if (lagConfig != null && lagConfig.switchOn) {
            val duration = monitorInfo.duration
            val timeout = lagConfig.timeout
            val TAG = StringDecoder._se_v1("").intern()
            if (duration > timeout) {
                Logger.i(
                    TAG, StringDecoder._se_v1("").intern() + duration +
                            StringDecoder._se_v1("").intern() + lagConfig.timeout
                )
                return false
            }
            val sampleCount = monitorInfo.collectStackMsgCount
            val tolValidLagTime = monitorInfo.lagParam.d
            // 预期总的方法计数
            val tolMethodCount = sampleCount.toLong() * tolValidLagTime
            val tolInvalidLagTime = duration - tolMethodCount
            val tolInvalidLagTimeIdea = lagConfig.minInterval * sampleCount + tolValidLagTime
            // Example: duration 3000, sampleCount 10, lagParam.d 200 and minInterval 52 give
            // tolMethodCount 2000, tolInvalidLagTime 1000 and tolInvalidLagTimeIdea 720. Since
            // 1000 exceeds 720, the lag is invalid unless sampleCount is at least maxCount.
            isValid = (sampleCount >= lagConfig.maxCount) || (tolInvalidLagTime <= tolInvalidLagTimeIdea)
            if (!isValid) {
                Logger.i(
                    TAG,
                    StringDecoder._se_v1("").intern() + duration +
                            StringDecoder._se_v1("").intern() + sampleCount + StringDecoder._se_v1("").intern() + tolValidLagTime +
                            StringDecoder._se_v1("").intern() + tolInvalidLagTime +
                            StringDecoder._se_v1("").intern() + tolInvalidLagTimeIdea + '}'
                )
            }
        }
        return isValid
    }

    /**
     * Builds a details object from MonitorInfo, custom data, the operation log and runtime
     * samples. It wraps that in the common params from JsonBuilder2.create and attaches the stacks
     * either inline or as a temp file.
     */
    private fun buildReportData(monitorInfo: MonitorInfo): ReportData {
        val details = JsonBuilder2.create()
        val processName = AppInfo.obtainProcessName(BaseInfo.app)
        details.put(StringDecoder._se_v1("").intern(), processName)
        val lagTime = monitorInfo.duration
        details.put(StringDecoder._se_v1("").intern(), lagTime)
        val scene = monitorInfo.scene
        details.put(StringDecoder._se_v1("").intern(), scene)
        val valueLagerThan2Seconds = monitorInfo.lagParam.d
        details.put(StringDecoder._se_v1("").intern(), valueLagerThan2Seconds)
        val lastRequestTime = monitorInfo.lastStackRequestTime
        details.put(StringDecoder._se_v1("").intern(), lastRequestTime)
        val threadName = monitorInfo.threadName
        details.put(StringDecoder._se_v1("").intern(), threadName)
        val foreground = monitorInfo.isAppInForeground
        details.put(StringDecoder._se_v1("").intern(), foreground)
        val totalValidLagCount = monitorInfo.lagParam.f
        details.put(StringDecoder._se_v1("").intern(), totalValidLagCount)

        val module = StringDecoder._se_v1("").intern()
        CustomDataReporter.getInstance().fillCustomData(false, module, monitorInfo.scene, details)
        CustomDataReporter.getInstance().appendOperationLog(details)

        val looperObj = StringDecoder._se_v1("").intern()
        val looperInfo = details.optJSONObject(looperObj)
        // If details already holds the looper object, the value is added to it; otherwise a new
        // object holding only that value is stored under the same key.
        looperInfo?.put(StringDecoder._se_v1("").intern(), monitorInfo.lagParam.f) ?: let {
            details.put(looperObj, JSONObject().apply { put(StringDecoder._se_v1("").intern(), monitorInfo.lagParam.f) })
        }

        // Example: lastStackRequestTime 100000 and duration 3000 give a sample window from 99000
        // to 103000; params also get 103000 and 103000 / 1000 = 103.
        val beginTime: Long = monitorInfo.lastStackRequestTime - 1000L
        val endTime: Long = monitorInfo.lastStackRequestTime + monitorInfo.duration
        val samplingJsonObject = RuntimeStatsMonitor.getInstance().buildSamplesJson(beginTime, endTime)
        // The samples entry is added only when buildSamplesJson returns non-null.
        samplingJsonObject?.let {
            details.put(StringDecoder._se_v1("").intern(), samplingJsonObject)
        }

        val app = BaseInfo.app
        val userMeta = BaseInfo.userMeta
        val params = JsonBuilder2.create(app, StringDecoder._se_v1("").intern(), module, userMeta)
        params.put(StringDecoder._se_v1("").intern(), details)
        params.put(StringDecoder._se_v1("").intern(), endTime)
        params.put(StringDecoder._se_v1("").intern(), endTime / 1000L)
        val reportData = ReportData(userMeta.uin, 1, StringDecoder._se_v1("").intern(), params)
        reportData.shouldRecordLinkData = true
        // When checkUseFileToTransStacks is true, the stacks are written to a temp file attached
        // to the report and params carries only the file name; otherwise fullStack goes into
        // params directly.
        if (monitorInfo.checkUseFileToTransStacks()) {
            val filename = FileUtil.makeTempFileName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            val parentPath = FileUtil.getTempPath()
            val tmpFile = File(parentPath, filename)
            // fullStack is non-null here because gotoReport only reaches this path when it is set.
            val stacksText = monitorInfo.fullStack.toString()
            FileUtil.writeFile(tmpFile.absolutePath, stacksText, false)
            reportData.addFile(tmpFile.absolutePath, true, true)
            val filepath = JSONObject()
            filepath.put(StringDecoder._se_v1("").intern(), filename)
            params.put(StringDecoder._se_v1("").intern(), filepath)
        } else {
            params.put(StringDecoder._se_v1("").intern(), monitorInfo.fullStack)
        }
        return reportData
    }
}

/*
 * Builds string key/value maps from device setting fields and from individual remote-config
 * requests, then sends them along three routes: user-action events through ReportInvoke,
 * pull-event records through PullEventReportRequest, and capped SDK error reports through
 * SDKReportRequest. init should run first, because it initializes ReportInvoke and stores the
 * IRNetwork that addRequestParams reads for network status and that the request routes are given.
 * Until then the stored network is null and the network-status entry is left out. The object keeps
 * process-wide mutable state: that network reference and a count of SDK error reports sent.
 * reportReceiveRemoteCfg and reportPullResult pass through isHitSampling, so only a random
 * fraction of their calls produce a record.
 */
package com.tencent.rdelivery.report

import android.content.Context
import android.os.SystemClock
import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.net.BaseProto
import com.tencent.rdelivery.net.PullEventReportRequest
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.SDKReportRequest
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.buildLogTag
import org.json.JSONArray
import org.json.JSONObject
import kotlin.random.Random

object Reporter {

    private const val MAX_SDK_REPORTS = 5
    /**
     * Incremented only after SDKReportRequest.doRequest returns, and never reset here, so it caps
     * error reports for the life of the process.
     */
    private var sdkReportCount = 0
    private var netInterface: IRNetwork? = null
    /**
     * Default for the error arguments of reportReceiveRemoteCfg and the value stored when a
     * request has no extraInfo.
     */
    const val EMPTY = ""

    /**
     * Sampling denominator for reportPullResult: a pull is recorded with probability 1/1000, and
     * the same number is written into the record.
     */
    const val SAMPLE_COUNT = 1000

    const val MAX_RECORDS = 50

    /**
     * When isReleaseServer() is true this only logs and nothing leaves the device. Otherwise the
     * event is handed to ReportInvoke, real-time and immediate upload by default.
     */
    private fun doReport(
        eventCode: String, params: Map<String, String>, isRealTime: Boolean = true, isImmediatelyUpload: Boolean = true,
        logger: Logger? = null
    ) {
        if (isReleaseServer()) {
            logger?.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        } else {
            ReportInvoke.reportUserAction(eventCode, params, isRealTime, isImmediatelyUpload)
        }
    }

    /**
     * Wraps the map in one JSONObject inside a one-element JSONArray and keys the event by a fixed
     * prefix plus the current epoch milliseconds. onFail only logs, so the stored record stays
     * behind.
     */
    private fun doReportPullEventForCommercial(params: Map<String, String>, net: IRNetwork?, setting: RDeliverySetting?) {
        setting?.logger?.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        val paramArray = JSONObject().apply {
            params.forEach {
                put(it.key, it.value)
            }
        }
        val dataArray = JSONArray().apply {
            put(paramArray)
        }
        val eventId = "${StringDecoder._se_v1("").intern()}${System.currentTimeMillis()}"
        // Stored as failed before the request starts and removed only in onSuccess, so an upload
        // that fails or never calls back leaves the record saved under eventId.
        setting?.saveFailedPullEventReportRecord(eventId, paramArray)
        PullEventReportRequest.doRequest(PullEventReportRequest.createRequest(dataArray,
            object : PullEventReportRequest.RequestResultListener {
                override fun onSuccess() {
                    setting?.logger?.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    setting?.removeFailedPullEventReportRecord(eventId)
                }

                override fun onFail(reason: String) {
                    setting?.logger?.d(
                        StringDecoder._se_v1("").intern(),
                        "${StringDecoder._se_v1("").intern()}$reason"
                    )
                }
            }), net, setting)
    }

    /**
     * Writes device and app fields from the setting, overwriting any entries with the same keys. A
     * null qimei becomes an empty string, one key always gets a fixed value, and logicEnvironment
     * is added only when non-null.
     */
    private fun addSettingParams(params: MutableMap<String, String>, setting: RDeliverySetting) {
        params[StringDecoder._se_v1("").intern()] = setting.qimei.orEmpty()
        params[StringDecoder._se_v1("").intern()] = setting.systemId
        params[StringDecoder._se_v1("").intern()] = StringDecoder._se_v1("").intern()
        params[StringDecoder._se_v1("").intern()] = setting.devModel
        params[StringDecoder._se_v1("").intern()] = setting.devManufacturer
        params[StringDecoder._se_v1("").intern()] = setting.androidSystemVersion
        params[StringDecoder._se_v1("").intern()] = setting.appId
        params[StringDecoder._se_v1("").intern()] = setting.hostAppVersion
        params[StringDecoder._se_v1("").intern()] = setting.userId
        putIfNotNull(params, StringDecoder._se_v1("").intern(), setting.logicEnvironment)
    }

    /**
     * Fills request fields plus the current epoch time at the moment of the call. A null extraInfo
     * becomes EMPTY, and optional fields are added only when present. For extraFlag only its
     * presence is recorded, as a fixed value, never its content.
     */
    private fun addRequestParams(params: MutableMap<String, String>, request: RDeliveryRequest, logger: Logger?) {
        params[StringDecoder._se_v1("").intern()] = request.appKey
        params[StringDecoder._se_v1("").intern()] = request.sdkVersion
        params[StringDecoder._se_v1("").intern()] = request.requestType.value.toString()
        params[StringDecoder._se_v1("").intern()] = request.scene
        params[StringDecoder._se_v1("").intern()] = request.bizId
        params[StringDecoder._se_v1("").intern()] = request.requestKey
        params[StringDecoder._se_v1("").intern()] = StringDecoder._se_v1("").intern()
        params[StringDecoder._se_v1("").intern()] = request.requestFrom
        params[StringDecoder._se_v1("").intern()] = System.currentTimeMillis().toString()
        params[StringDecoder._se_v1("").intern()] = request.traceId
        params[StringDecoder._se_v1("").intern()] = request.extraInfo ?: EMPTY
        val netStatusKey = StringDecoder._se_v1("").intern()
        // Without a network from init the status entry is absent, and the log line below prints
        // null for it.
        netInterface?.let { params[netStatusKey] = it.getNetworkStatus().value.toString() }
        logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}${params[netStatusKey]}")
        putIfNotNull(params, StringDecoder._se_v1("").intern(), request.requestSource?.code?.toString())
        // Tags are joined into one string with a fixed separator.
        putIfNotNull(params, StringDecoder._se_v1("").intern(), request.tags?.joinToString(StringDecoder._se_v1("").intern()))
        putIfNotNull(params, StringDecoder._se_v1("").intern(), request.timeout.toString())
        putIfNotNull(params, StringDecoder._se_v1("").intern(), request.path)
        putIfNotNull(
            params,
            StringDecoder._se_v1("").intern(),
            if (request.extraFlag != null) StringDecoder._se_v1("").intern() else null
        )
        putIfNotNull(params, StringDecoder._se_v1("").intern(), request.pullTarget?.value?.toString())
    }

    /**
     * A null value leaves any existing entry for the key untouched rather than removing it.
     */
    private fun putIfNotNull(map: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) {
            map[key] = value
        }
    }

    /**
     * Sends an error report only for a failed network result whose errorType is one of two fixed
     * values, and only while fewer than MAX_SDK_REPORTS have been sent. For example, a sixth
     * qualifying failure returns at the count check. Any exception is caught and logged, so
     * reportReceiveRemoteCfg always goes on to its sampled report.
     */
    private fun doReportSdk(
        netResult: Boolean,
        errorType: String,
        request: RDeliveryRequest,
        setting: RDeliverySetting?,
        errorCode: String,
        errorMsg: String
    ) {
        try {
            if (netResult) {
                return
            }
            if (sdkReportCount >= MAX_SDK_REPORTS) {
                return
            }
            if (errorType != StringDecoder._se_v1("").intern() && errorType != StringDecoder._se_v1("").intern()) {
                return
            }
            val params = mutableMapOf<String, String>()
            addRequestParams(params, request, setting?.logger)
            params[StringDecoder._se_v1("").intern()] = StringDecoder._se_v1("").intern()
            params[StringDecoder._se_v1("").intern()] = errorType
            params[StringDecoder._se_v1("").intern()] = errorCode
            params[StringDecoder._se_v1("").intern()] = errorMsg
            params[StringDecoder._se_v1("").intern()] = BaseProto.Platform.ANDROID.name
            JSONObject().apply {
                params.forEach {
                    put(it.key, it.value)
                }
            }.let {
                SDKReportRequest.doRequest(SDKReportRequest.createRequest(it), netInterface, setting)
                // If doRequest throws, this line is skipped and the attempt does not count toward
                // the cap.
                sdkReportCount++
            }
        } catch (e: Exception) {
            setting?.logger?.logErrorThrowable(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
        }
    }

    /**
     * Synchronized on the Reporter object. Returns milliseconds since boot, including deep sleep,
     * as a string.
     */
    @Synchronized
    fun getElapsedRealtime(): String {
        return SystemClock.elapsedRealtime().toString()
    }

    /**
     * Depends only on a constant enum value and not on any setting, so it gives the same answer on
     * every call.
     */
    private fun isReleaseServer() = BaseProto.ServerType.RELEASE.value != 0

    /**
     * Must precede the report calls: ReportInvoke needs the context, and netInterface feeds
     * network status and the request routes.
     */
    fun init(ctx: Context, netInterface: IRNetwork) {
        ReportInvoke.init(ctx)
        this.netInterface = netInterface
    }

    fun reportInitResult(context: Context, initSuccess: Boolean, cost: Long) {
        isReleaseServer()
    }

    /**
     * The error report runs first, before and apart from sampling. The sampled record is then kept
     * with probability 1/request.sampleRate and goes through the pull-event route, which
     * isReleaseServer() does not gate.
     */
    fun reportReceiveRemoteCfg(
        request: RDeliveryRequest,
        netResult: Boolean,
        errorType: String = EMPTY,
        errorCode: String = EMPTY,
        errorMsg: String = EMPTY,
        setting: RDeliverySetting? = null
    ) {
        doReportSdk(netResult, errorType, request, setting, errorCode, errorMsg)
        if (!isHitSampling(request.sampleRate, setting?.logger)) {
            return
        }
        val params = mutableMapOf<String, String>()
        addRequestParams(params, request, setting?.logger)
        params[StringDecoder._se_v1("").intern()] = request.createTime.toString()
        // Phase durations are differences of the request's own timestamps. For example, start 100,
        // send 130, response 400 and finish 420 give 30, 270 and 20.
        params[StringDecoder._se_v1("").intern()] = (request.sendTime - request.startTime).toString()
        params[StringDecoder._se_v1("").intern()] = (request.responseTime - request.sendTime).toString()
        params[StringDecoder._se_v1("").intern()] = (request.finishTime - request.responseTime).toString()
        val trueValue = StringDecoder._se_v1("").intern()
        val falseValue = StringDecoder._se_v1("").intern()
        val resultKey = StringDecoder._se_v1("").intern()
        if (netResult) {
            params[resultKey] = trueValue
        } else {
            params[resultKey] = falseValue
        }
        params[EMPTY] = errorType
        params[EMPTY] = errorCode
        params[EMPTY] = errorMsg
        request.cacheTime?.let { params[EMPTY] = (it - request.finishTime).toString() }
        request.fromCache?.let { params[EMPTY] = if (it) trueValue else falseValue }
        // Elapsed time is measured against SystemClock.elapsedRealtime, the same clock
        // getElapsedRealtime reads.
        params[EMPTY] = (SystemClock.elapsedRealtime() - request.startTime).toString()
        params[EMPTY] = request.sampleRate.toString()
        setting?.logger?.d(StringDecoder._se_v1("").intern(), EMPTY + params)
        doReportPullEventForCommercial(params, netInterface, setting)
    }

    /**
     * No sampling here. The record is built from setting fields, the target label, a fixed value
     * chosen by isLocalExist, and the cost, then sent through doReport.
     */
    fun reportTargetLoad(targetType: TargetType, isLocalExist: Boolean, cost: Long, setting: RDeliverySetting) {
        val params = mutableMapOf<String, String>()
        addSettingParams(params, setting)
        params[StringDecoder._se_v1("").intern()] = targetType.label
        params[StringDecoder._se_v1("").intern()] =
            if (isLocalExist) StringDecoder._se_v1("").intern() else StringDecoder._se_v1("").intern()
        params[StringDecoder._se_v1("").intern()] = cost.toString()
        doReport(StringDecoder._se_v1("").intern(), params)
    }

    /**
     * Setting fields plus the config string as one extra entry, sent through doReport without
     * sampling.
     */
    fun reportConfigInfo(cfgInfo: String, setting: RDeliverySetting) {
        val params = mutableMapOf<String, String>()
        addSettingParams(params, setting)
        params[StringDecoder._se_v1("").intern()] = cfgInfo
        doReport(StringDecoder._se_v1("").intern(), params)
    }

    /**
     * A missed sample is logged under the setting's extra tag and returns before any map is built.
     * A hit records the sample size, bundle id, cost and a fixed value chosen by isSuccess.
     */
    fun reportPullResult(isSuccess: Boolean, cost: Long, setting: RDeliverySetting) {
        val hit = isHitSampling(SAMPLE_COUNT, setting.logger)
        val tag = StringDecoder._se_v1("").intern()
        if (!hit) {
            setting.logger?.d(buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern())
            return
        }
        val params = mutableMapOf<String, String>()
        addSettingParams(params, setting)
        params[StringDecoder._se_v1("").intern()] = SAMPLE_COUNT.toString()
        params[StringDecoder._se_v1("").intern()] = setting.bundleId
        params[StringDecoder._se_v1("").intern()] = cost.toString()
        params[StringDecoder._se_v1("").intern()] =
            if (isSuccess) StringDecoder._se_v1("").intern() else StringDecoder._se_v1("").intern()
        setting.logger?.d(buildLogTag(tag, setting.extraTagStr), "${StringDecoder._se_v1("").intern()}$params")
        doReport(StringDecoder._se_v1("").intern(), params)
    }

    // Hits with a probability of 1 / count; a non-positive count never hits.
    fun isHitSampling(count: Int, logger: Logger? = null): Boolean {
        // Draws uniformly from 0..count-1 and hits only on 0. Count 1 always hits, and count 1000
        // hits on one draw in a thousand. For count <= 0 no draw happens and false is logged.
        var hit = false
        if (count > 0) {
            val random = (0 until count).random(Random.Default)
            if (random == 0) {
                hit = true
            }
            logger?.d(
                StringDecoder._se_v1("").intern(),
                "${StringDecoder._se_v1("").intern()}$count${StringDecoder._se_v1("").intern()}$random"
            )
        }
        logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$hit")
        return hit
    }
}

/*
 * Builds, sends and throttles a POST request for SDK-specific configuration. createRequest copies
 * identity fields from an RDeliverySetting into a new instance, and doRequest serializes it with
 * toJsonString and posts it to the URL from getRequestUrl. handleResponse then parses the reply
 * and passes either a JSON config object or an error message to the listener. saveRequestTime and
 * isWithinRequestInterval share one storage entry named by cacheKey: a caller saves the time after
 * a request and checks the interval before sending the next one.
 */
package com.tencent.rdelivery.net

import android.content.Context
import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.listener.GetSDKSpecificConfigResultListener
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.logTag

import org.json.JSONObject

class GetSDKSpecificConfigRequest : BaseProto {

    companion object RequestHandler {
        private val baseUrl = when (0) {
            BaseProto.ServerType.RELEASE.value -> StringDecoder._se_v1("").intern()
            BaseProto.ServerType.PRE_RELEASE.value -> StringDecoder._se_v1("").intern()
            BaseProto.ServerType.TEST.value -> StringDecoder._se_v1("").intern()
            else -> StringDecoder._se_v1("").intern()
        }

        const val TAG = ""

        private const val REQUEST_PATH = ""

        const val MAX_INTERVAL = 600

        private const val TAG_PREFIX = ""

        private const val TAG_SUFFIX = ""

        /**
         * The listener is stored on the request so that doRequest's network callbacks can reach it
         * later, and the platform becomes APAD only when setting.isAPad is true.
         */
        fun createRequest(
            appVer: String?, setting: RDeliverySetting, listener: GetSDKSpecificConfigResultListener? = null
        ): GetSDKSpecificConfigRequest {
            setting.logger?.d(
                StringDecoder._se_v1("").intern().logTag(setting.extraTagStr),
                StringDecoder._se_v1("").intern()
            )
            return GetSDKSpecificConfigRequest().apply {
                systemId  = setting.systemId
                appId = setting.appId
                platform = if (setting.isAPad) BaseProto.Platform.APAD else BaseProto.Platform.ANDROID
                this.appVer = appVer
                this.qimei = setting.qimei
                this.uuid = setting.uuid
                this.listener = listener
            }
        }

        /**
         * Joins appId and systemId between two fixed decoded strings, so each app and system pair
         * keeps its own stored request time.
         */
        fun cacheKey(setting: RDeliverySetting): String {
            return "${StringDecoder._se_v1("").intern()}${setting.appId}${StringDecoder._se_v1("").intern()}${setting.systemId}"
        }

        /**
         * The time comes from SystemClock.elapsedRealtime, in milliseconds since boot; nothing is
         * stored when commonStorage is null.
         */
        fun saveRequestTime(context: Context?, setting: RDeliverySetting) {
            context ?: return
            val key = cacheKey(setting)
            val nowTime = SystemClock.elapsedRealtime()
            setting.commonStorage?.putLong(key, nowTime)
            setting.logger?.d(
                StringDecoder._se_v1("").intern().logTag(setting.extraTagStr),
                "${StringDecoder._se_v1("").intern()}$nowTime"
            )
        }

        /**
         * A null context returns false, which reports the call as outside the interval.
         */
        fun isWithinRequestInterval(
            context: Context?,
            nextReqIntervalLimit: Int,
            setting: RDeliverySetting
        ): Boolean {
            context ?: return false
            val key = cacheKey(setting)
            val lastReqTime = setting.commonStorage?.getLong(key, 0L) ?: 0L
            val nowTime = SystemClock.elapsedRealtime()
            // nowTime >= lastReqTime gives false when the stored time is later than the current
            // clock, since elapsedRealtime restarts at each boot. For example, last 100000, now
            // 400000 and a limit of 600 give 300000 < 600000, so the result is true.
            val isWithinRequestInterval = nowTime >= lastReqTime && nowTime - lastReqTime < (nextReqIntervalLimit * 1000)
            setting.logger?.d(
                StringDecoder._se_v1("").intern().logTag(setting.extraTagStr),
                "${StringDecoder._se_v1("").intern()}$isWithinRequestInterval" +
                    "${StringDecoder._se_v1("").intern()}$nowTime" +
                    "${StringDecoder._se_v1("").intern()}$lastReqTime" +
                    "${StringDecoder._se_v1("").intern()}$nextReqIntervalLimit"
            )
            return isWithinRequestInterval
        }

        /**
         * The path is fixed to SDK_CONFIG, and ServerUrlGenerator builds the rest of the URL from
         * the setting.
         */
        fun getRequestUrl(setting: RDeliverySetting): String {
            val sdkPathUrl = ServerUrlGenerator.ProtocolPathInUrl.SDK_CONFIG
            val url = ServerUrlGenerator.generateUrl(setting, sdkPathUrl)
            setting.logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$url")
            return url
        }

        /**
         * The result arrives asynchronously through the INetworkResult callbacks, which forward to
         * the listener stored on the request.
         */
        fun doRequest(
            request: GetSDKSpecificConfigRequest,
            netInterface: IRNetwork,
            setting: RDeliverySetting
        ) {
            val jsonString = request.toJsonString()
            setting.logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$jsonString")
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST, getRequestUrl(setting),
                mapOf(Pair(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())), emptyMap(), jsonString,
                object : IRNetwork.INetworkResult {
                    override fun onFail(result: IRNetwork.ResultInfo) {
                        // 请求接口失败
                        setting.logger?.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                        // A missing error message is passed on as an empty string, so onFail
                        // always receives a non-null value.
                        request.listener?.onFail(result.errorMessage ?: "")
                    }

                    override fun onSuccess(result: Any) {
                        setting.logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$result")
                        // A result that is not a String becomes null here, which makes the JSON
                        // parse in handleResponse fail.
                        handleResponse(result as? String, request.listener, setting.logger)
                    }
                })
        }

        fun handleResponse(
            result: String?,
            listener: GetSDKSpecificConfigResultListener?,
            logger: Logger?
        ) {
            logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$result")
            // The -1 default sends unparsable replies, and replies without the code field, to the
            // error branch, unless -1 equals the success code.
            var errorCode = -1
            var jsonObj: JSONObject? = null
            try {
                jsonObj = JSONObject(result)
                errorCode = jsonObj?.optInt(StringDecoder._se_v1("").intern(), -1) ?: -1
            } catch (e: Exception) {
                logger?.logErrorThrowable(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
            }

            if (BaseProto.Code.SUCCESS.value == errorCode) {
                try {
                    // optJSONObject returns null when the field is missing or is not an object, so
                    // onSuccess can receive null. The catch block reports an exception thrown by
                    // the listener's own onSuccess through onFail.
                    val jsonConfig = jsonObj?.optJSONObject(StringDecoder._se_v1("").intern())
                    logger?.d(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$jsonConfig")
                    listener?.onSuccess(jsonConfig)
                } catch (e: Exception) {
                    listener?.onFail(e.message ?: "")
                    logger?.logErrorThrowable(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
                }

            } else {
                // When parsing failed, jsonObj is null, so the listener gets an empty message;
                // optString also returns an empty string for a missing key.
                val errorMsg: String = jsonObj?.optString(StringDecoder._se_v1("").intern()) ?: ""
                listener?.onFail(errorMsg)
            }
        }
    }

    var systemId: String = ""
    var appId: String = ""
    var platform: BaseProto.Platform = BaseProto.Platform.ANDROID
    var appVer: String? = null
    var qimei: String? = null
    var uuid: String? = null

    /**
     * The listener is not serialized; it only receives this request's result.
     */
    var listener: GetSDKSpecificConfigResultListener? = null

    // ------- 序列化 start -------

    fun toJsonString(): String {
        // putOpt skips null values, so a null appVer, qimei or uuid is left out of the body
        // instead of being written as null.
        val data = JSONObject()
        data.putOpt(StringDecoder._se_v1("").intern(), systemId)
        data.putOpt(StringDecoder._se_v1("").intern(), appId)
        data.putOpt(StringDecoder._se_v1("").intern(), platform.value)
        data.putOpt(StringDecoder._se_v1("").intern(), appVer)
        data.putOpt(StringDecoder._se_v1("").intern(), qimei)
        data.putOpt(StringDecoder._se_v1("").intern(), uuid)

        return data.toString()
    }

    // ------- 序列化 end -------
}

/*
 * Sends several RDeliveryRequest objects to the server as one POST and hands each part of the
 * reply back to the matching request's mergeListener. create fills the shared requests list.
 * doRequest serializes that list with toJsonString and posts it to the address from buildUrl. A
 * successful reply goes through handleResponse, which parses it and calls each listener. A
 * transport failure, or a reply that handleResponse rejects, fails the listeners and is also sent
 * on as an SDKReportRequest built by buildErrorJson.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.buildLogTag

import org.json.JSONArray
import org.json.JSONObject

/**
 * # 聚合拉取
 *
 * Desc: 聚合请求
 */
internal class MergePullRequest : BaseProto {

    /**
     * Static entry points for this request type; callers build an instance with create and pass it
     * to doRequest.
     */
    companion object RequestHandler {
        const val TAG = ""

        private const val NAME = ""

        private const val REPORT_TYPE = ""

        /**
         * Returns at once if either dependency is null, and then no listener is called at all;
         * otherwise the result arrives later through the callback object below.
         */
        fun doRequest(
            request: MergePullRequest,
            netInterface: IRNetwork?,
            setting: RDeliverySetting?
        ) {
            if (netInterface == null || setting == null) {
                return
            }
            // The body is built once, so the logged text and the sent text are the same string.
            val requestBody = request.toJsonString(setting)
            val logger = setting.logger
            logger?.d(
                buildLogTag(StringDecoder._se_v1("").intern(), setting.extraTagStr),
                StringDecoder._se_v1("").intern() + requestBody
            )
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST,
                buildUrl(setting),
                mapOf(StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern()),
                emptyMap(),
                requestBody,
                object : IRNetwork.INetworkResult {
                    // Transport-level failure: every merged listener is failed with the same
                    // message before the failure is reported.
                    override fun onFail(result: IRNetwork.ResultInfo) {
                        setting.logger?.d(
                            buildLogTag(StringDecoder._se_v1("").intern(), setting.extraTagStr),
                            StringDecoder._se_v1("").intern() + result.errorMessage
                        )
                        var originError = ""
                        request.requests.forEach {
                            it.mergeListener?.onFail(result.errorMessage ?: originError)
                        }
                        // A null errorMessage falls back to originError, so listeners and the
                        // report always receive a non-null string.
                        val errMsg = result.errorMessage ?: originError
                        val errJson = request.buildErrorJson(
                            StringDecoder._se_v1("").intern(),
                            errMsg
                        )
                        // The report is a second request through the same netInterface and
                        // setting; its own outcome is not observed here.
                        SDKReportRequest.doRequest(
                            SDKReportRequest.createRequest(
                                errJson,
                                StringDecoder._se_v1("").intern()
                            ),
                            netInterface,
                            setting
                        )
                    }

                    // A result that is not a String reaches handleResponse as null and ends up on
                    // its parse-failure path.
                    override fun onSuccess(result: Any) {
                        setting.logger?.d(
                            buildLogTag(StringDecoder._se_v1("").intern(), setting.extraTagStr),
                            StringDecoder._se_v1("").intern() + result
                        )
                        val handleResult = handleResponse(
                            request,
                            result as? String,
                            setting.logger
                        )
                        // A report is sent only when handleResponse returns false; a success whose
                        // data skips some requests is not reported.
                        if (!handleResult.first) {
                            val errJson = request.buildErrorJson(
                                StringDecoder._se_v1("").intern(),
                                handleResult.second
                            )
                            SDKReportRequest.doRequest(
                                SDKReportRequest.createRequest(
                                    errJson,
                                    StringDecoder._se_v1("").intern()
                                ),
                                netInterface,
                                setting
                            )
                        }
                    }
                }
            )
        }

        /**
         * addAll copies the element references into the new instance's list, so later changes to
         * the argument list do not affect it.
         */
        fun create(requests: List<RDeliveryRequest>): MergePullRequest {
            return MergePullRequest().apply {
                this.requests.addAll(requests)
            }
        }

        fun buildUrl(setting: RDeliverySetting): String {
            return ServerUrlGenerator.generateUrl(
                setting,
                ServerUrlGenerator.ProtocolPathInUrl.MERGE_PULL
            ).also {
                setting.logger?.d(
                    buildLogTag(StringDecoder._se_v1("").intern(), setting.extraTagStr),
                    StringDecoder._se_v1("").intern() + it
                )
            }
        }

        /**
         * Returns a pair of a success flag and an error message. For example, with requests whose
         * ids are a and b and data holding only key a, request a gets onSuccess(value, false), b
         * gets no callback, and the result is (true, originError).
         */
        fun handleResponse(
            request: MergePullRequest,
            result: String?,
            logger: Logger?
        ): Pair<Boolean, String> {
            val originError = ""
            logger?.d(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + result
            )
            var resultCode: Int
            var resultObj: JSONObject? = null
            try {
                // A body that fails to parse leaves resultObj null and sets resultCode to -1, so
                // the else branch reads its message from a null object and falls back to
                // originError.
                resultObj = JSONObject(result)
                // optInt yields 0 when the code field is missing or not numeric.
                resultCode = resultObj.optInt("", 0)
            } catch (e: Exception) {
                resultCode = -1
                logger?.logErrorThrowable(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    e
                )
            }
            return when (resultCode) {
                BaseProto.Code.SUCCESS.value -> {
                    try {
                        val resultData = resultObj?.optJSONObject("")
                        // optBoolean yields false when the flag is missing, so a reply without it
                        // is treated as changed data.
                        val notModified = resultObj?.optBoolean(StringDecoder._se_v1("").intern()) ?: false
                        logger?.d(
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern() + notModified
                        )

                        val errMsg: String = originError
                        if (notModified) {
                            // nothing changed: every listener gets an empty success
                            request.requests.forEach {
                                it.mergeListener?.onSuccess(null, true)
                            }
                        } else {
                            resultData?.let {
                                // each key of the data object belongs to the request with that id
                                it.keys().forEach { key ->
                                    val value = it.optString(key) ?: originError
                                    val req = request.requests.find { req -> req.id == key }
                                    req?.mergeListener?.onSuccess(value, false)
                                }
                            }
                        }
                        // Success is returned even when the data object is missing and no listener
                        // was called.
                        true to errMsg
                    } catch (e: Exception) {
                        val errMsg = e.message ?: StringDecoder._se_v1("").intern()
                        request.requests.forEach {
                            it.mergeListener?.onFail(errMsg)
                        }
                        logger?.logErrorThrowable(StringDecoder._se_v1("").intern(), "", e)
                        false to errMsg
                    }
                }

                else -> {
                    // The message is read from the parsed reply when it exists, and is otherwise
                    // the empty fallback.
                    val errMsg: String = resultObj?.optString("") ?: originError
                    request.requests.forEach {
                        it.mergeListener?.onFail(errMsg)
                    }
                    // non-success code, including a response that could not be parsed
                    false to errMsg
                }
            }
        }
    }

    /**
     * Builds the report payload from four top-level fields and an array holding the systemId and
     * appId of each merged request, in list order. putOpt leaves out a field whose value is null,
     * so a null errType or errMsg is simply missing.
     */
    internal fun buildErrorJson(errType: String?, errMsg: String?): JSONObject {
        val errJson = JSONObject()
        errJson.putOpt(StringDecoder._se_v1("").intern(), errType)
        errJson.putOpt(StringDecoder._se_v1("").intern(), errMsg)
        errJson.putOpt(StringDecoder._se_v1("").intern(), BaseProto.Platform.ANDROID.name)
        errJson.putOpt(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        val requestArray = JSONArray()
        for (request in requests) {
            val requestJson = JSONObject()
            requestJson.putOpt(StringDecoder._se_v1("").intern(), request.systemId)
            requestJson.putOpt(StringDecoder._se_v1("").intern(), request.appId)
            requestArray.put(requestJson)
        }
        errJson.putOpt(StringDecoder._se_v1("").intern(), requestArray)
        return errJson
    }

    fun toJsonString(setting: RDeliverySetting): String {
        val requestJson = JSONObject()
        // Each request serializes itself through getRequestV2JsonObj, and the array keeps the
        // order of requests.
        val requestArray = JSONArray(requests.map { it.getRequestV2JsonObj(setting.logger) })
        requestJson.putOpt(StringDecoder._se_v1("").intern(), requestArray)
        return requestJson.toString()
    }

    /**
     * State shared by every method here: it is filled by create, then read by serialization, by
     * error-report building and by response dispatch.
     */
    var requests: MutableList<RDeliveryRequest> = ArrayList()
}

/*
 * Builds and sends an event-report POST whose body carries a JSON array of events. A caller makes
 * an instance with createRequest, then hands it to doRequest along with a network and a setting.
 * doRequest serializes the instance with toJsonString, gets the URL from the setting through
 * buildUrl, and posts the body. The network callback is passed on to the instance's optional
 * listener. Debug logs go through the setting's optional logger.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.buildTag
import org.json.JSONArray
import org.json.JSONObject

/**
 * 事件上报协议
 */
class PullEventReportRequest : BaseProto {

    /**
     * Events sent as the request body; when this is null, toJsonString yields an empty JSON object
     * because putOpt skips null values.
     */
    var params: JSONArray? = null
    /**
     * Optional; a null listener means the outcome is only logged.
     */
    var listener: RequestResultListener? = null

    interface RequestResultListener {
        fun onSuccess()
        fun onFail(reason: String)
    }

    companion object RequestHandler {
        const val EMPTY = ""

        /**
         * 创建请求
         */
        fun createRequest(
            params: JSONArray,
            listener: RequestResultListener? = null
        ): PullEventReportRequest {
            return PullEventReportRequest().apply {
                this.params = params
                this.listener = listener
            }
        }

        /**
         * 构建URL
         */
        fun buildUrl(setting: RDeliverySetting): String {
            // The event-report path is combined with the setting by ServerUrlGenerator to give the
            // full URL.
            val url = ServerUrlGenerator.ProtocolPathInUrl.REPORT_EVENT
            val result = ServerUrlGenerator.generateUrl(setting, url)
            setting.logger?.d(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + result
            )
            return result
        }

        /**
         * 执行请求
         */
        fun doRequest(
            pullEventReportRequest: PullEventReportRequest,
            iNetwork: IRNetwork?,
            rDeliverySetting: RDeliverySetting?
        ) {
            // With no network or setting, nothing is sent and the listener is never called.
            if (iNetwork == null || rDeliverySetting == null) {
                return
            }
            val paramStr = pullEventReportRequest.toJsonString()
            rDeliverySetting.logger?.d(
                buildTag(StringDecoder._se_v1("").intern(), rDeliverySetting.extraTagStr),
                StringDecoder._se_v1("").intern() + paramStr
            )
            // Only this one header is sent, and the query-parameter map passed below is empty.
            val header = mapOf(StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern())
            iNetwork.requestWithMethod(
                IRNetwork.HttpMethod.POST, buildUrl(rDeliverySetting),
                header, emptyMap(), paramStr, object : IRNetwork.INetworkResult {
                    override fun onFail(resultInfo: IRNetwork.ResultInfo) {
                        rDeliverySetting.logger?.d(
                            buildTag(StringDecoder._se_v1("").intern(), rDeliverySetting.extraTagStr),
                            StringDecoder._se_v1("").intern()
                        )
                        // The listener gets only the error message from the result info.
                        pullEventReportRequest.listener?.onFail(resultInfo.errorMessage)
                    }

                    override fun onSuccess(any: Any) {
                        rDeliverySetting.logger?.d(
                            buildTag(StringDecoder._se_v1("").intern(), rDeliverySetting.extraTagStr),
                            StringDecoder._se_v1("").intern() + any
                        )
                        // The response payload is logged but not passed on; the listener is only
                        // told that the request succeeded.
                        pullEventReportRequest.listener?.onSuccess()
                    }
                }
            )
        }
    }

    fun toJsonString(): String {
        val json = JSONObject()
        // Params are wrapped under a single key.
        json.putOpt(StringDecoder._se_v1("").intern(), this.params)
        return json.toString()
    }
}

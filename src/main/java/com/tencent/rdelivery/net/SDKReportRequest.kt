/*
 * Builds and sends an SDK log report. createRequest fills a request with a JSON params object and
 * an optional type. doRequest turns it into a body with buildJsonBody and posts it through the
 * given IRNetwork to the URL from buildUrl. The body and the outcome are written to the setting's
 * logger. Nothing is retried, and the result of the call is only logged.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.tagWithExtra
import org.json.JSONObject

/**
 * 上报SDK日志
 */
internal class SDKReportRequest : BaseProto {

    /**
     * 请求参数
     */
    var params: JSONObject? = null

    /**
     * 请求扩充类型
     */
    var type: String? = null

    /**
     * params is nested as its string form, not as a JSON object; putOpt skips null values, so a
     * null params or type leaves that key out of the body.
     */
    fun buildJsonBody(): String = JSONObject().apply {
        putOpt(StringDecoder._se_v1("").intern(), params?.toString())
        putOpt(StringDecoder._se_v1("").intern(), type)
    }.toString()

    companion object RequestHandler {

        const val REPORT_NAME = ""
        private const val PARAMS_KEY = ""
        private const val TYPE_KEY = ""
        private const val HEADER_KEY = ""

        // 0 is the server type the report path is chosen for
        private val reportPath: String = when (0) {
            // The branch is chosen by comparing the constant 0 with each ServerType value, once,
            // when the companion object is initialised.
            BaseProto.ServerType.RELEASE.value -> StringDecoder._se_v1("").intern()
            BaseProto.ServerType.PRE_RELEASE.value -> StringDecoder._se_v1("").intern()
            BaseProto.ServerType.TEST.value -> StringDecoder._se_v1("").intern()
            else -> StringDecoder._se_v1("").intern()
        }

        // Only sets the two fields; nothing is sent until the request is passed to doRequest.
        fun createRequest(params: JSONObject, type: String? = null) = SDKReportRequest().apply {
            this.params = params
            this.type = type
        }

        // A null network or setting makes the call return silently, with nothing built, logged or
        // sent.
        fun doRequest(request: SDKReportRequest, netInterface: IRNetwork?, setting: RDeliverySetting?) {
            val network = netInterface ?: return
            val config = setting ?: return

            // The body is built once, so the logged string is exactly the one that is posted.
            val jsonBody = request.buildJsonBody()
            config.logger?.d(StringDecoder._se_v1("").intern().tagWithExtra(config.extraTagStr),
                    StringDecoder._se_v1("").intern() + jsonBody)

            // The POST carries one fixed header and no query parameters; doRequest hands it off
            // and returns, and both callbacks only log.
            network.requestWithMethod(IRNetwork.HttpMethod.POST,
                    buildUrl(config),
                    mapOf(StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern()),
                    emptyMap(),
                    jsonBody,
                    object : IRNetwork.INetworkResult {
                        override fun onSuccess(result: Any) {
                            config.logger?.d(StringDecoder._se_v1("").intern().tagWithExtra(config.extraTagStr),
                                    StringDecoder._se_v1("").intern() + result)
                        }

                        override fun onFail(result: IRNetwork.ResultInfo) {
                            config.logger?.d(StringDecoder._se_v1("").intern().tagWithExtra(config.extraTagStr),
                                    StringDecoder._se_v1("").intern())
                        }
                    })
        }

        // apply logs the generated URL and returns it unchanged.
        fun buildUrl(rdSetting: RDeliverySetting) =
                ServerUrlGenerator.generateUrl(rdSetting, ServerUrlGenerator.ProtocolPathInUrl.DEFAULT).apply {
                    rdSetting.logger?.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this)
                }
    }

}

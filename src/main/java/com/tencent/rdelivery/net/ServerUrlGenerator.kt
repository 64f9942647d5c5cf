package com.tencent.rdelivery.net

import com.tencent.rdelivery.RDeliverySetting

/**
 * 拼接各协议的服务地址
 */
object ServerUrlGenerator {

    enum class ProtocolPathInUrl(val value: String) {
        PULL("pull"), MERGE_PULL("merge_pull"), SDK_CONFIG("sdk_config"), REPORT_EVENT("report_event"), DEFAULT("report")
    }

    /** 服务器地址，按服务器类型配置；本地未部署服务，默认指向 127.0.0.1 */
    val serverHosts = mutableMapOf(
        BaseProto.ServerType.RELEASE to "http://127.0.0.1",
        BaseProto.ServerType.PRE_RELEASE to "http://127.0.0.1",
        BaseProto.ServerType.TEST to "http://127.0.0.1"
    )

    fun generateUrl(setting: RDeliverySetting, path: ProtocolPathInUrl): String {
        return "${serverHosts[setting.customServerType]}/${path.value}"
    }
}

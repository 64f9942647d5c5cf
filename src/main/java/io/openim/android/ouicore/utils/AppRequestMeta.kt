package io.openim.android.ouicore.utils

import io.openim.android.ouicore.security.ChatApiAesKeyCodec

/**
 * App 级公共请求字段。
 *
 * @property apiAppId App ID
 * @property applicationId 包名
 * @property versionName versionName
 * @property versionCode versionCode
 * @property chatApiEncryptEnabled 是否启用业务 JSON AES
 * @property chatApiAesKey 解包后的 AES 密钥
 */
object AppRequestMeta {
    var apiAppId: String = ""
    var applicationId: String = ""
    var versionName: String = ""
    var versionCode: Int = 0
    var chatApiEncryptEnabled: Boolean = false
    var chatApiAesKey: String = ""

    /**
     * 安装宿主必填字段（[apiAppId] / [applicationId] / [versionName] / [versionCode]）。
     * @param chatApiEncryptEnabled 是否对业务 JSON 报文启用 AES
     * @param chatApiAesKeyEnc 密文密钥，由 [ChatApiAesKeyCodec] 解包
     */
    fun installFromApp(
        apiAppId: String,
        applicationId: String,
        versionName: String,
        versionCode: Int,
        chatApiEncryptEnabled: Boolean = false,
        chatApiAesKeyEnc: String = ""
    ) {
        this.apiAppId = apiAppId
        this.applicationId = applicationId
        this.versionName = versionName
        this.versionCode = versionCode
        this.chatApiEncryptEnabled = chatApiEncryptEnabled
        this.chatApiAesKey = ChatApiAesKeyCodec.unwrap(chatApiAesKeyEnc)
    }
}

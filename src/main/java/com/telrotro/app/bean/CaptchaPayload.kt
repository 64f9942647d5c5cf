package com.telrotro.app.bean

/** 图片验证码：[id] 提交时回传，[img] 为 base64 图片。 */
data class CaptchaPayload(
    val id: String? = null,
    val img: String? = null,
)

package com.telrotro.shybase.utils

import android.widget.TextView

import apkmanager.stringen.v1.StringDecoder

private val HTML_TAG_REGEX = Regex(StringDecoder._se_v1("").intern())

/**
 * 判断文案中是否含有匹配 HTML 标记正则的内容。
 */
internal fun looksLikeHtml(text: String): Boolean = HTML_TAG_REGEX.containsMatchIn(text)

/**
 * 根据字符串是否含 HTML 标记，选用纯文本或 [renderHtmlWithRemoteImages] 展示。
 * - 空白：清空并关闭链接跳转
 * - 普通纯文字：直接显示，关闭链接跳转
 * - 含 HTML：交给 [renderHtmlWithRemoteImages] 渲染
 */
fun TextView.setHtmlOrPlainText(raw: String) {
    val s = raw.trim()
    if (s.isEmpty()) {
        text = ""
        movementMethod = null
        return
    }
    if (looksLikeHtml(s)) {
        renderHtmlWithRemoteImages(s)
    } else {
        text = s
        movementMethod = null
    }
}

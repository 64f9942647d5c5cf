package io.openim.android.ouicore.utils

import android.webkit.WebSettings
import android.webkit.WebView

/** 网页字号固定为 100%，不随系统字体大小缩放 */
fun applyFixedTextZoom(settings: WebSettings) {
    settings.textZoom = 100
}

@JvmName("applyFixedTextZoomTo")
fun applyFixedTextZoom(webView: WebView) = applyFixedTextZoom(webView.settings)

fun WebView.applyFixedTextZoom() = applyFixedTextZoom(settings)

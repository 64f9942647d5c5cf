package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder

/**
 * Remote API-host list URLs: primary [listUrl] and secondary [listUrl2].
 * [urlsInOrder] returns the secondary URL before the primary one.
 */
object RemoteApiHostListSource {

    var listUrl: String = ""

    var listUrl2: String = ""

    /**
     * @param url Primary list URL
     * @param url2 Optional secondary list URL
     */
    @JvmOverloads
    fun installFromApp(url: String, url2: String = "") {
        listUrl = url.trim()
        listUrl2 = url2.trim()
        XLog.i(
            StringDecoder._se_v1("").intern(),
            "${StringDecoder._se_v1("").intern()}$listUrl${StringDecoder._se_v1("").intern()}$listUrl2"
        )
    }

    fun urlsInOrder(): List<String> =
        RemoteApiHostListRules.urlsInOrder(listUrl2, listUrl)
}

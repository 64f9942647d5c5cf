/*
 * Posts appKey and apiKey as two Parameter entries to a fixed endpoint through the dynamic API
 * service and returns the unparsed ResponseBody, which the caller must close.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.net.api.OpenImDynamicApiServiceProvider

import io.openim.android.ouicore.net.rx_retrofit.Parameter

import okhttp3.ResponseBody

suspend fun checkAppBody(appKey: String, apiKey: String): ResponseBody {
    val parameter = Parameter()
        .add(StringDecoder._se_v1("").intern(), appKey)
        .add(StringDecoder._se_v1("").intern(), apiKey)
    return OpenImDynamicApiServiceProvider.api.post(StringDecoder._se_v1("").intern(), parameter.buildJsonBody())
}

/*
 * Rebuilds each outgoing request by passing seven decoded header names and their values through
 * headerIfNamed, then proceeds with the rebuilt request.
 */
package com.telrotro.shybase.interceptor

import com.telrotro.shybase.utils.headerIfNamed
import android.os.Build
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.AppRequestMeta
import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 全局 Header 拦截器，在此统一注入请求头。
 */
class ImGlobalHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The values are read on every call. A null chat token becomes an empty string, and a new
        // random UUID is generated for each request, so no two requests share that value.
        request = request.newBuilder()
            .headerIfNamed(StringDecoder._se_v1(""), LoginManager.getInstance().getChatToken()?:"")
            .headerIfNamed(StringDecoder._se_v1(""), Build.MODEL)
            .headerIfNamed(StringDecoder._se_v1(""), StringDecoder._se_v1(""))
            .headerIfNamed(StringDecoder._se_v1(""), AppRequestMeta.apiAppId)
            .headerIfNamed(StringDecoder._se_v1(""), UUID.randomUUID().toString())
            .headerIfNamed(StringDecoder._se_v1(""), AppRequestMeta.versionName)
            .headerIfNamed(StringDecoder._se_v1(""), AppRequestMeta.applicationId)
            .build()
        return chain.proceed(request)
    }
}

/*
 * Raises the connect and read timeouts to ten seconds for requests whose encoded path ends with
 * either of two decoded suffixes. isConfigRequest makes that choice, and intercept applies the
 * timeouts before proceeding.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.StringDecoder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 仅对配置接口请求使用 10s 连接与读取超时；
 * 其他路径沿用默认超时。
 */
class ConfigRequestTimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val path = chain.request().url.encodedPath
        // The timeouts are set on the chain rather than on the request, so they affect only this
        // call, and the request is forwarded unchanged.
        val chain2 = if (isConfigRequest(path)) {
            chain
                .withConnectTimeout(CONFIG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .withReadTimeout(CONFIG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } else {
            chain
        }
        return chain2.proceed(chain.request())
    }

    companion object {
        const val CONFIG_TIMEOUT_SECONDS = 10

        fun isConfigRequest(encodedPath: String): Boolean {
            val p = encodedPath.trimEnd(*charArrayOf())
            return p.endsWith(StringDecoder._se_v1("")) ||
                p.endsWith(StringDecoder._se_v1(""))
        }
    }
}

/*
 * OkHttp interceptor that checks whether the Retrofit method behind a request carries the
 * IdentityEncoding annotation. If it does, the request is rebuilt through headerIfNamed with a
 * decoded name and value before being sent. Every other request passes through unchanged.
 */
package io.openim.android.ouicore.net.rx_retrofit.interceptors

import com.telrotro.shybase.utils.headerIfNamed
import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.net.rx_retrofit.annotations.IdentityEncoding

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.Invocation

/**
 * 为带 [IdentityEncoding] 注解的请求设置请求头
 */
class IdentityEncodingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        /**处理带 IdentityEncoding 注解的请求*/
        val invocation = request.tag(Invocation::class.java)
        // Retrofit attaches an Invocation tag to the requests it creates; without one, the
        // null-safe chain makes this false and the original request proceeds.
        if(invocation?.method()?.getAnnotation(IdentityEncoding::class.java) != null){
            val identityRequest = request.newBuilder()
                .headerIfNamed(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
                )
                .build()
            return chain.proceed(identityRequest)
        }
        return chain.proceed(request)
    }

}

/*
 * An OkHttp interceptor that rebuilds each outgoing request with a shared set of headers: the chat
 * token from LoginManager, the device model, the API app id, the version name, the application id
 * and one constant value. The map is rebuilt on every request, so a changed token is picked up by
 * the next call.
 */
package io.openim.android.ouicore.net

import android.os.Build
import android.text.TextUtils
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.AppRequestMeta
import okhttp3.Interceptor
import okhttp3.Response

class CommonRequestParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newReqBuilder = request.newBuilder()
        val hashMap = this.commonParams
        for ((key, value) in hashMap) {
            // Entries whose value is null or empty are skipped; for example, when getChatToken
            // returns null, no token header is sent. addHeader appends rather than replaces, so a
            // header already present on the request would appear twice.
            if (!TextUtils.isEmpty(value)) newReqBuilder.addHeader(key, value!!)
        }
        return chain.proceed(newReqBuilder.build())
    }

    private val commonParams: MutableMap<String, String?>
        /**
         * 通用请求头参数，值为空的项不会被添加
         */
        get() {
            // A new HashMap is created per call, and its iteration order is not defined, so the
            // order of the headers may vary.
            val params = HashMap<String, String?>()
            params.put(H9b2be54f._se_v1("").intern(), this.getToken())
            params.put(H9b2be54f._se_v1("").intern(), Build.MODEL)
            params.put(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            params.put(H9b2be54f._se_v1("").intern(), AppRequestMeta.apiAppId)
            params.put(H9b2be54f._se_v1("").intern(), AppRequestMeta.versionName)
            params.put(H9b2be54f._se_v1("").intern(), AppRequestMeta.applicationId)
            return params
        }

    private fun getToken(): String? {
        return LoginManager.getInstance().getChatToken()
    }
}

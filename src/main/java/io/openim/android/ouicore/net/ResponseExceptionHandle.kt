/*
 * Turns Throwables from Retrofit calls into a ResponseThrowable for BaseObserver. Only
 * HttpException produces a result, which carries the HTTP code. A 400 response has its error body
 * read and parsed as JSON for a status and a message. 401, 404 and 504 get localized messages from
 * resources. A RuntimeException is only logged, and every other case returns null. A single
 * instance is shared through a lazily loaded holder.
 */
package io.openim.android.ouicore.net

import android.text.TextUtils
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

class ResponseExceptionHandle private constructor() {
    fun handleException(e: Throwable?): ResponseThrowable? {
        if (e is HttpException) {
            val ew = ResponseThrowable(e, e.code())
            val code = e.code()
            when (code) {
                // errorBody().string() consumes the body, so it can be read only once; an
                // IOException here is logged and ew is returned with just the HTTP code.
                400 -> try {
                    var text: String? = null
                    val responseBody = e.response()?.errorBody()
                    if (responseBody != null) {
                        text = responseBody.string()
                    }
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            XLog.e(H9b2be54f._se_v1("").intern(), text)
                            // optInt and optString fall back to 0 and an empty message when a
                            // field is missing, and the raw body text is kept as errJson for the
                            // caller.
                            val jsonObject = JSONObject(text!!)
                            val status = jsonObject.optInt(H9b2be54f._se_v1("").intern())
                            val errMsg = jsonObject.optString(H9b2be54f._se_v1("").intern())
                            ew.message = errMsg
                            ew.errJson = text
                            ew.setStatus(status)
                            XLog.e(H9b2be54f._se_v1("").intern(), status.toString() + H9b2be54f._se_v1("").intern() + errMsg)
                        } catch (parseEx: JSONException) {
                            XLog.e(
                                H9b2be54f._se_v1("").intern(),
                                BaseApp.inst().getString(R.string.http_error_400_parse_not_json),
                                parseEx
                            )
                        }
                    } else {
                        // An empty or unreadable body is still reported with status 400.
                        ew.message = ""
                        ew.setStatus(400)
                    }
                } catch (ioEx: IOException) {
                    XLog.e(H9b2be54f._se_v1("").intern(), BaseApp.inst().getString(R.string.http_error_400_result_io))
                }

                401 -> ew.message = BaseApp.inst().getString(R.string.http_error_401)
                404 -> ew.message = BaseApp.inst().getString(R.string.http_error_404)
                else -> if (504 == code) ew.message = BaseApp.inst().getString(R.string.http_error_504)
            }
            return ew
        } else if (e is RuntimeException) {
            XLog.e(
                H9b2be54f._se_v1("").intern(),
                e.message
            ) 
        }
        return null
    }

    companion object {
        const val TAG: String = ""
        val instance: ResponseExceptionHandle
            get() = Holder.instance

        /**
         * The holder's instance is created by JVM class initialization on first access, so exactly
         * one instance exists and it is built only when first needed.
         */
        private object Holder {
            val instance: ResponseExceptionHandle = ResponseExceptionHandle()
        }
    }
}

/*
 * Gson model of a service envelope: errCode and errMsg map to code and message, data holds the
 * payload, and toString labels all three fields.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringDecoder
import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("errCode")
    val code: Int = 0,
    @SerializedName("errMsg")
    val message: String? = null,
    val data: T? = null
) {
    override fun toString(): String = buildString {
        append(StringDecoder._se_v1("").intern())
        append(code)
        append(StringDecoder._se_v1("").intern())
        append(message)
        append(StringDecoder._se_v1("").intern())
        append(data)
        append(StringDecoder._se_v1("").intern())
    }
}

/*
 * A Gson-mapped envelope of code, msg and typed data; isSuccess is true only when code equals 200,
 * and data may stay null.
 */
package io.openim.android.ouicore.net

import com.google.gson.annotations.SerializedName

class CommonResponse<T> {
    val isSuccess: Boolean
        get() = code == 200

    @SerializedName("code")
    var code = 0
    @SerializedName("msg")
    var msg: String? = null
    @SerializedName("data")
    var data: T? = null
}

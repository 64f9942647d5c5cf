/*
 * Gson-mapped record of one call entry, holding the peer's profile fields, call timing and outcome
 * flags, with no behavior of its own.
 */
package io.openim.android.ouiconversation.bean

import com.google.gson.annotations.SerializedName

class CallingDataBean {
		@SerializedName("date")
	var date: Long? = null
    /**
     * Only duration is non-nullable, so a payload without it deserializes as 0 rather than null.
     */
    @SerializedName("duration")
    var duration: Long = 0
    @SerializedName("faceURL")
    var faceURL: String? = null
    @SerializedName("failedState")
    var failedState: Int? = null
    @SerializedName("frozen")
    var frozen: Boolean? = null
    @SerializedName("id")
    var id: String? = null
    @SerializedName("incomingCall")
    var incomingCall: Boolean? = null
    @SerializedName("loaded")
    var loaded: Boolean? = null
    @SerializedName("managed")
    var managed: Boolean? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("platform")
    var platform: Int? = null
    @SerializedName("success")
    var success: Boolean? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("userID")
    var userID: String? = null
    @SerializedName("valid")
    var valid: Boolean? = null
}

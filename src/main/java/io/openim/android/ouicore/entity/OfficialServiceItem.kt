/*
 * Gson reads each field from its primary name or, when that is absent, from any listed alternate;
 * for example, a JSON key avatar fills faceURL.
 */
package io.openim.android.ouicore.entity

import com.google.gson.annotations.SerializedName

/**
 * 官方服务列表项；JSON 字段支持多种别名。
 */
class OfficialServiceItem {
    @SerializedName(alternate = ["user_id", "uid"], value = "userID")
    var userID: String? = null

    @SerializedName(alternate = ["nick_name", "name"], value = "nickname")
    var nickname: String? = null

    @SerializedName(alternate = ["face_url", "avatar", "faceUrl", "head", "face"], value = "faceURL")
    var faceURL: String? = null
}

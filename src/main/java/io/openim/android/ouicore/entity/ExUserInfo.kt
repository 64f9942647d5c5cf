package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.UserInfo

/** 通讯录条目：用户、首字母分组、拼音排序键 */
class ExUserInfo {
    var userInfo: UserInfo? = null
    var sortLetter: String = ""
    var key: String? = null
}

package io.openim.android.ouicore.entity

import io.openim.android.ouicore.ex.CommEx
import io.openim.android.sdk.models.UserInfo

/** 通讯录条目：用户 + 首字母分组（sortLetter）与拼音排序键（key） */
class ExUserInfo : CommEx() {
    var userInfo: UserInfo? = null
}

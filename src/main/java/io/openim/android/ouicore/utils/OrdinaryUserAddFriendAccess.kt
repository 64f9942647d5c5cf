/*
 * The config flag must be on before anything else is checked, and then the entries stay visible
 * only for a logged-in system user.
 */
package io.openim.android.ouicore.utils

import android.content.Context

import io.openim.android.ouicore.R
import io.openim.android.ouicore.facade.OuiCoreFacades

/**
 * 配置 `config_ordinary_user_hide_add_friend_phone_qr` 开启且当前登录用户不是系统用户时，
 * 隐藏添加好友的手机号/二维码入口。
 */
fun shouldHideOrdinaryUserAddFriendPhoneQr(context: Context): Boolean {
    if (!context.resources.getBoolean(R.bool.config_ordinary_user_hide_add_friend_phone_qr)) {
        return false
    }
    val self = OuiCoreFacades.loginUserFace
    // A missing login user counts as ordinary, so the entries are hidden.
    return self == null || !self.isSystemUser()
}

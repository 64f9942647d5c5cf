package io.openim.android.ouiconversation.red

import android.content.Context

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.isSystemUser

/** 发红包资格：完成实名认证的用户，或系统用户。 */
object RedPacketSendAuth {
    fun canSend(context: Context? = null): Boolean {
        val user = UserCache.getInstance().getUser() ?: return false
        return user.is_verify == 1 || user.isSystemUser()
    }
}

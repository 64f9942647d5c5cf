/*
 * Reads the logged-in user from the local cache on each call, giving ouicore an avatar URL and a
 * system-user flag.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.model.isSystemUser
import io.openim.android.ouicore.facade.LoginUserFaceProvider

/** 向 ouicore 提供当前登录用户的头像地址，读取本地 [UserCache]。 */
internal object LoginUserFaceProviderImpl : LoginUserFaceProvider {
    /**
     * Returns null when no user is cached or the avatar URL is blank.
     */
    override fun currentLoginFaceUrl(): String? =
        UserCache.instance.user?.avatarDisplayUrl()?.takeIf { it.isNotBlank() }

    /**
     * The user may be null here, and that case is handled by isSystemUser.
     */
    override fun isSystemUser(): Boolean = UserCache.instance.user.isSystemUser()
}

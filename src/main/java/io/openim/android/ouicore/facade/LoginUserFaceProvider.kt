/*
 * Supplies the logged-in user's face URL, which may be null, and system-user status.
 */
package io.openim.android.ouicore.facade

/**
 * 提供当前登录用户头像 URL 及是否为系统用户。
 */
interface LoginUserFaceProvider {
    fun currentLoginFaceUrl(): String?

    fun isSystemUser(): Boolean
}

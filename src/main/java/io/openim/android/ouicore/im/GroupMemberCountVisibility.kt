/*
 * Decides whether group member counts and lists may be shown, using a boolean resource that limits
 * them to owners and admins; with the flag off, everything is visible.
 */
package io.openim.android.ouicore.im

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp

/**
 * 群聊「群成员（n）」统计展示：配置为仅群主/管理员可见时，普通成员不显示。
 */
object GroupMemberCountVisibility {

    fun ownerAdminOnly(): Boolean =
        BaseApp.inst().resources.getBoolean(R.bool.config_group_member_count_owner_admin_only)

    fun canShowForRole(isOwnerOrAdmin: Boolean): Boolean =
        !ownerAdminOnly() || isOwnerOrAdmin

    fun canShowMemberList(isOwnerOrAdmin: Boolean): Boolean = canShowForRole(isOwnerOrAdmin)

    /**
     * When restricted, only the logged-in owner qualifies; a blank login id never matches.
     */
    fun canShowOnGroupList(ownerUserId: String?): Boolean {
        if (!ownerAdminOnly()) return true
        val loginId = BaseApp.inst().loginUserId()
        return !loginId.isNullOrBlank() && loginId == ownerUserId
    }
}

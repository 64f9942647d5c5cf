package io.openim.android.ouicore.im

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import java.util.concurrent.ConcurrentHashMap

/**
 * Decides whether group staff notices are shown. When [ownerAdminOnly] is false, they always are.
 * When true: only for session type 1, or in groups where [rememberRole] recorded Owner/Admin.
 */
object GroupStaffNoticeVisibility {
    private val adminGroupIds = ConcurrentHashMap.newKeySet<String>()

    fun ownerAdminOnly(): Boolean =
        BaseApp.inst()
            .resources
            .getBoolean(R.bool.config_group_staff_notice_owner_admin_only)

    /**
     * @param sessionType session type 1 is exempt from the group-admin gate.
     */
    fun canSee(groupId: String?, sessionType: Int): Boolean {
        if (!ownerAdminOnly()) return true
        if (sessionType == 1) return true
        if (groupId.isNullOrBlank()) return false
        return groupId in adminGroupIds
    }

    fun rememberRole(groupId: String?, isOwnerOrAdmin: Boolean) {
        if (groupId.isNullOrBlank()) return
        if (isOwnerOrAdmin) adminGroupIds.add(groupId) else adminGroupIds.remove(groupId)
    }
}

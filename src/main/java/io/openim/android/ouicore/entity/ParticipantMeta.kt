/*
 * Bundles a participant's user, group-member and group records with a setTop flag; each stays null
 * or false until set.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.UserInfo

class ParticipantMeta {

    var userInfo: UserInfo? = null
    var groupMemberInfo: GroupMembersInfo? = null
    var groupInfo: GroupInfo? = null
    var setTop = false
}

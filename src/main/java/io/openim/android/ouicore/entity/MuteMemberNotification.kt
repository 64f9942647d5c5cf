/*
 * Holds a group mute event: the group, who muted which member, and for how many seconds.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo

class MuteMemberNotification {

    var mutedSeconds // 禁言时长 秒为单位
        : Int = 0
    var group: GroupInfo? = null
    var opUser // 操作者
        : GroupMembersInfo? = null
    var mutedUser // 被禁言者
        : GroupMembersInfo? = null
}

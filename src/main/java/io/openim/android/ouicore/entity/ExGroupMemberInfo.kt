package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.GroupMembersInfo

/** 群成员列表条目；key 标记「添加」「删除」等操作项 */
class ExGroupMemberInfo {
    var groupMembersInfo: GroupMembersInfo? = null
    var key: String? = null
}

/*
 * Holds a quit event: the group and the member record stored in quitUser.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo

class QuitGroupNotification {

    var group: GroupInfo? = null
    var quitUser // 操作者
        : GroupMembersInfo? = null
}

/*
 * Serializable holder with the same six group fields as NotificationContent, used as
 * NotificationMsg's opUser.
 */
package io.openim.android.ouicore.entity

import java.io.Serializable

class NotificationHead : Serializable {
    var groupID: String? = null
    var notification: String? = null
    var creatorUserID: String? = null
    var memberCount = 0
    var ownerUserID: String? = null
    var createTime: Long = 0
}

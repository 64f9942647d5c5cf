/*
 * The Gson target that MsgConversation fills from a notification's detail JSON, pairing group data
 * with operator data.
 */
package io.openim.android.ouicore.entity

import java.io.Serializable

class NotificationMsg : Serializable {
    var group: NotificationContent? = null
    var opUser: NotificationHead? = null
}

/*
 * Holds a list of SDK user records and a total count that defaults to zero.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.UserInfo

class UserList {
    var users: List<UserInfo>? = null
    var total = 0
}

/*
 * Mutable ID and name pair for one member listed under a UserLabel.
 */
package io.openim.android.ouicore.entity

class UserLabelChild {
    var userID: String? = null
    var userName: String? = null
}

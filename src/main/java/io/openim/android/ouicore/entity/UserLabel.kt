/*
 * Mutable label node with an ID, a name, member users and nested labels, forming a tree.
 */
package io.openim.android.ouicore.entity

class UserLabel {
    var tagID: String? = null
    var tagName: String? = null

    /**
     * 标签下的成员
     */
    var userList: List<UserLabelChild>? = null

    /**
     * 标签下的标签
     */
    var tags: List<UserLabel>? = null
}

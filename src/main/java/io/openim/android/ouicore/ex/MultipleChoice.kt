/*
 * Selection entry adding group id, name, icon and a group flag to CommEx; equality still depends
 * only on the inherited key.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable

class MultipleChoice : CommEx,
    Serializable {
    var groupId: String? = null
    var name: String? = null
    var icon: String? = null
    var isGroup = false

    constructor()
    constructor(key: String?) {
        this.key = key
    }
}

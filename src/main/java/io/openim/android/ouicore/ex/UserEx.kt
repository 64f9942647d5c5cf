/*
 * Extends Ex with a key plus a nullable face URL and name.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable

open class UserEx(key: String) : Ex(key), Serializable {
    var faceUrl: String? = null
    var name: String? = null
}

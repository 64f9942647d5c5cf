/*
 * Serializable base holding a key plus sort-letter, sticky, selected and enabled state; equality
 * and hashing depend only on key.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable
import java.util.Objects

@Deprecated("")
open class CommEx: Serializable {
    var key: String? = null
    var sortLetter: String? = null
    var isSticky = false
    var isSelect = false
    var isEnabled = true

    override fun equals(obj: Any?): Boolean {
        // Any object with an equal hash code counts as equal, so two instances sharing a key match
        // whatever their flags.
        return if (obj != null && hashCode() == obj.hashCode()) {
            true
        } else super.equals(obj)
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }
}

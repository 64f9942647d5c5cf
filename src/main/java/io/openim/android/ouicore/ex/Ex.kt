/*
 * Serializable keyed value whose equality and hash code come only from key; any object with the
 * same hash code compares equal.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable
import java.util.Objects

open class Ex(var key: String?) : Serializable {
    override fun equals(obj: Any?): Boolean {
        return if (obj != null && hashCode() == obj.hashCode()) {
            true
        } else super.equals(obj)
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }
}

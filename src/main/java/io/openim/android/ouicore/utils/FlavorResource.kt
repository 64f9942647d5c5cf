/*
 * Finds resources by name at runtime through Resources.getIdentifier, using a decoded package
 * string, and gives fallback values when a name is not found.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import apkmanager.stringen.v1.StringDecoder

object FlavorResource {
    object System {
        private const val ANDROID_PACKAGE = ""

        fun resId(context: Context, name: String, type: String): Int {
            // An empty name returns 0 without a lookup, the same id getIdentifier returns for not
            // found.
            if (name.isEmpty()) return 0
            return context.resources.getIdentifier(name, type, StringDecoder._se_v1("").intern())
        }

        fun bool(context: Context, name: String, default: Boolean = false): Boolean {
            val id = resId(context, name, StringDecoder._se_v1("").intern())
            // If the resource is missing, the caller's default is returned.
            return if (id == 0) default else context.resources.getBoolean(id)
        }

        fun dimenPx(context: Context, name: String): Int {
            val id = resId(context, name, StringDecoder._se_v1("").intern())
            // A missing dimension gives 0 px.
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }
}

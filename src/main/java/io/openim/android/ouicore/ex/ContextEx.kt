/*
 * Decides whether a Context's host Activity is still usable by unwrapping ContextWrapper layers
 * until an Activity appears; a context with no Activity behind it counts as alive.
 */
package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

private fun Context.findHostActivity(): Activity? {
    var receiver: Context? = this
    while (receiver != null) {
        when {
            receiver is Activity -> return receiver
            receiver is ContextWrapper -> {
                // Each pass moves one wrapper layer inward; reaching a context that is neither
                // kind ends the search with null.
                receiver = receiver.baseContext
            }
            else -> return null
        }
    }
    return null
}

fun Context.isAlive(): Boolean {
    val activity = findHostActivity()
    return if (activity == null) {
        true
    } else if (activity.isFinishing) {
        false
    } else {
        !activity.isDestroyed
    }
}

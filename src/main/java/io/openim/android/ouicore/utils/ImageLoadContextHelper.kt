/*
 * Guards image loads against dead hosts and tags failure reports. canLoadInto checks only that the
 * view's context is alive. canLoadIntoAfterAsync also requires the view to be attached, for work
 * that finishes later. enrich builds the extra map used by image-load failure reporting.
 */
package io.openim.android.ouicore.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.ex.isAlive

object ImageLoadContextHelper {

    fun canLoadInto(view: View): Boolean =
        view.context.isAlive()

    fun canLoadIntoAfterAsync(view: View): Boolean =
        view.context.isAlive() && view.isAttachedToWindow

    /** Copies [baseExtra] and adds the host fragment's class name when [view] has one. */
    @JvmOverloads
    fun enrich(
        view: View?,
        baseExtra: Map<String, String>? = null,
    ): Map<String, String> {
        // Copies the input, so the caller's map is never changed.
        val map = baseExtra?.toMutableMap() ?: mutableMapOf()
        val hostFragment = view?.let {
            // findFragment throws when the view is not inside a fragment; runCatching turns that
            // into null, and the map is then returned without the fragment key.
            runCatching { it.findFragment<Fragment>() }.getOrNull()
        }
        if (hostFragment != null) {
            // An existing entry under this key in baseExtra is overwritten.
            map[H9b2be54f._se_v1("").intern()] = hostFragment.javaClass.simpleName
        }
        return map
    }
}

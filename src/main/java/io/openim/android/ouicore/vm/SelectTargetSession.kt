/*
 * Holds process-wide references to the selection and forward view models and an anchor activity
 * class, which the clear methods reset.
 */
package io.openim.android.ouicore.vm

import android.app.Activity

object SelectTargetSession {
    @Volatile
    var selectTargetAnchor: Class<out Activity>? = null

    @Volatile
    var selectTargetVm: SelectTargetVM? = null

    @Volatile
    var forwardVm: ForwardVM? = null

    fun clearAll() {
        selectTargetVm = null
        forwardVm = null
        selectTargetAnchor = null
    }

    /**
     * Clears only the selection pair and leaves forwardVm set.
     */
    fun clearSelectTarget() {
        selectTargetVm = null
        selectTargetAnchor = null
    }

    fun clearForward() {
        forwardVm = null
    }
}

// Stand-in for BRV (com.drake.brv, not served): told when a sticky header attaches or detaches.
package com.drake.brv.listener

import android.view.View

interface OnHoverAttachListener {
    fun attachHover(v: View)
    fun detachHover(v: View)
}

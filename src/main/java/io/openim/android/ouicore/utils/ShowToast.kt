/*
 * Shows short messages as a DialogX PopTip when a live activity is in the foreground, otherwise as
 * a system Toast, always on the main thread.
 */
package io.openim.android.ouicore.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.kongzue.dialogx.dialogs.PopTip
import io.openim.android.ouicore.base.BaseApp

/**
 * Posting through this main-looper handler lets showToast be called from any thread.
 */
private val toastHandler = Handler(Looper.getMainLooper())

private fun canShowPopTip(): Boolean {
    if (BaseApp.inst().isAppBackground.value == true) return false
    val activities = ActivityManager.getActivityStack()
    if (activities.isEmpty()) return false
    // Scans from the newest end and returns true at the first activity neither finishing nor
    // destroyed.
    for (i in activities.size - 1 downTo 0) {
        val activity = activities[i]
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            return true
        }
    }
    return false
}

private fun showSystemToast(message: String) {
    Toast.makeText(BaseApp.inst(), message, Toast.LENGTH_SHORT).show()
}


fun showToast(message: String, isShowSystemToast: Boolean = false) {
    // Empty or whitespace-only messages are dropped before anything is posted.
    if (message.isBlank()) return
    toastHandler.post {
        if (isShowSystemToast || !canShowPopTip()) {
            showSystemToast(message)
            return@post
        }
        try {
            PopTip.show(message).setTintIcon(false)
        } catch (e: Exception) {
            XLog.e(e)
            showSystemToast(message)
        }
    }
}

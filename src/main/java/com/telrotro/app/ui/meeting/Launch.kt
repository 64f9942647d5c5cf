/*
 * Runs a suspending block, logs any Exception it throws and, if asked, shows the message to the
 * user instead of letting it propagate.
 */
package com.telrotro.app.ui.meeting

import com.telrotro.shybase.R
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope

// ——— Launch 会议包装 —————————————————————————————————————
/** 运行 [block]，记录异常；需要时以 Toast 或会议内提示显示错误信息。 */
private suspend fun CoroutineScope.launchGuarded(
    showError: Boolean,
    block: suspend CoroutineScope.() -> Unit,
) {
    try {
        block()
    } catch (e: Exception) {
        XLog.e(e)
        // With showError false the failure is only logged.
        if (!showError) return
        // A missing or blank message falls back to the generic unknown-error string.
        val msg = ((e as? ServiceException)?.message ?: e.message).orEmpty()
            .ifBlank { BaseApp.inst().getString(R.string.error_unknown) }
        // A minimized meeting gets a system toast; otherwise the text goes into the session's
        // toast state for in-meeting display.
        if (MeetingSession.minimized) showToast(msg) else MeetingSession.toast.value = msg
    }
}

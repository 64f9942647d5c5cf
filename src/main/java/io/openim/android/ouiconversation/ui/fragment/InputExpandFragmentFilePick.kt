/*
 * Turns a picked document Uri into a local file and passes it on as an attachment. The copy runs
 * on the IO dispatcher. Control then returns to the caller's context to check the result, log it,
 * resolve the mime type and dispatch.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouiconversation.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.logs.FileMsgLog
import io.openim.android.ouicore.utils.GetFilePathFromUri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the picked [uri] to a local file on IO, then resolves its mime type and dispatches it;
 * shows a toast if the file is missing or empty.
 */
internal suspend fun InputExpandFragment.handlePickedFile(
    uri: Uri,
    host: FragmentActivity,
    takeFlags: Int,
) {
    // A null result means the copy failed, and it is handled the same as an unreadable file below.
    val file = withContext(Dispatchers.IO) {
        GetFilePathFromUri.copyPickedUriToLocalFile(host, uri, takeFlags)
    }
    // A zero-length file is also rejected, so empty picks never reach dispatch.
    if (file == null || !file.exists() || file.length() <= 0) {
        FileMsgLog.e(H9b2be54f._se_v1("").intern() + uri, null)
        // When the fragment is detached, this falls back to the application instance, and no toast
        // is shown if neither exists.
        val ctx = context ?: BaseApp.inst()
        if (ctx != null) {
            ctx.toast(getString(R.string.expand_err_file_unreadable), 0)
        }
        return
    }
    FileMsgLog.d(
        H9b2be54f._se_v1("").intern() + file.absolutePath +
            H9b2be54f._se_v1("").intern() + file.name +
            H9b2be54f._se_v1("").intern() + file.length() +
            H9b2be54f._se_v1("").intern()
    )
    val mime = resolvePickedMime(uri, file.absolutePath)
    dispatchPickedAttachment(file, file.absolutePath, mime, uri)
}

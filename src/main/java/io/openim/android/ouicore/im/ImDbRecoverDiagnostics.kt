/*
 * Tracks a single local-database recovery attempt and writes its steps to the diagnostic logs.
 * begin stamps a recovery id from the current time and raises the in-progress flag. event, probe,
 * toastShown, toastSkipped and end each write lines tagged with that id to both the sync and
 * connection loggers, and end lowers the flag. The latest storage snapshot is kept so callers can
 * pick start and failure toasts by whether storage was low. Shared state sits in volatile fields
 * written without locking.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ImDbRecoverDiagnostics {
    @Volatile
    var inProgress: Boolean = false
        private set

    @Volatile
    var lastProbe: ImStorageProbe.Snapshot? = null
        private set

    @Volatile
    var recoverId: String = ""
        private set

    // Flattens line breaks and caps the length so the error fits on one log line.
    private fun clip(error: String?): String {
        // A null or blank error is replaced by a fixed text rather than an empty string.
        if (error != null && error.isNotBlank()) {
            return error.replace('\n', ' ').replace('\r', ' ').take(160)
        }
        return H9b2be54f._se_v1("").intern()
    }

    /**
     * Walks the whole cause chain, so a wrapped UnknownHostException two levels down still counts
     * as a benign network failure.
     */
    fun isBenignNetworkUncaught(throwable: Throwable): Boolean {
        var e: Throwable? = throwable
        while (e != null) {
            if (e is UnknownHostException || e is SocketTimeoutException || e is ConnectException) return true
            e = e.cause
        }
        return false
    }

    fun begin(code: Int, error: String?, simulated: Boolean, loginStatus: String): String {
        // The id is the millisecond clock, so two begin calls in the same millisecond get the same
        // id.
        recoverId = System.currentTimeMillis().toString()
        inProgress = true
        val msg = clip(error)
        event(
            event = "",
            detail = H9b2be54f._se_v1("").intern() + code + simulated + loginStatus + msg,
        )
        return recoverId
    }

    fun event(event: String, detail: String = "") {
        // Before the first begin, recoverId is empty and a fixed placeholder id is logged instead.
        val id = recoverId.ifBlank { H9b2be54f._se_v1("").intern() }
        val separator = H9b2be54f._se_v1("").intern()
        val line = (H9b2be54f._se_v1("").intern() + id + separator + detail).trim()
        // Branches are tried in order, so the event-and-detail matches take precedence over the
        // plain event-name test.
        val level = when {
            event == H9b2be54f._se_v1("").intern() &&
                detail.contains(H9b2be54f._se_v1("").intern()) -> H9b2be54f._se_v1("").intern()
            event == H9b2be54f._se_v1("").intern() &&
                (detail.contains(H9b2be54f._se_v1("").intern()) ||
                    detail.contains(H9b2be54f._se_v1("").intern()) ||
                    detail.contains(H9b2be54f._se_v1("").intern())) -> H9b2be54f._se_v1("").intern()
            event != H9b2be54f._se_v1("").intern() -> H9b2be54f._se_v1("").intern()
            else -> H9b2be54f._se_v1("").intern()
        }
        ImSyncDiagnosticLogger.conv(level, event + separator + line)
        ImConnDiagnosticLogger.write(level, event, line)
    }

    fun probe(snapshot: ImStorageProbe.Snapshot) {
        // Stored before logging, so failToast sees this snapshot even if logging throws.
        lastProbe = snapshot
        event(H9b2be54f._se_v1("").intern(), snapshot.toDiagLine())
    }

    fun startToast(probe: ImStorageProbe.Snapshot): Pair<Int, String> =
        if (probe.isLowStorage) {
            R.string.im_toast_local_db_disk_io to H9b2be54f._se_v1("").intern()
        } else {
            R.string.im_toast_local_db_disk_io_readonly to H9b2be54f._se_v1("").intern()
        }

    fun failToast(probe: ImStorageProbe.Snapshot?): Pair<Int, String> =
        if (probe?.isLowStorage == true) {
            R.string.im_toast_local_db_recover_failed to H9b2be54f._se_v1("").intern()
        } else {
            R.string.im_toast_local_db_recover_failed_readonly to H9b2be54f._se_v1("").intern()
        }

    fun end(trigger: String, uiSize: Int) {
        event(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + trigger + H9b2be54f._se_v1("").intern() + uiSize,
        )
        // Cleared only after the end line is written, so that line is logged while recovery still
        // counts as in progress.
        inProgress = false
    }

    fun toastShown(stringName: String) {
        event(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + stringName)
    }

    fun toastSkipped(reason: String, uiSize: Int) {
        event(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + reason + H9b2be54f._se_v1("").intern() + uiSize,
        )
    }
}

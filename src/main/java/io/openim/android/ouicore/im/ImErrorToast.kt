/*
 * Turns an SDK error code and message into a short toast text and shows it, logging every error
 * first. toast runs logError, then shouldSuppressToast, then formatMessage, so suppressed errors
 * still reach the log. formatMessage tries the not-friend string, then a localized friendly
 * string, and only otherwise shows the sanitized raw text, shortened and tagged with the code.
 * Network-error suppression reads the shared UserLogic connection status from the app view model
 * provider, so a reconnect in progress silences those toasts.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.widget.Toast
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic

/**
 * Convert raw SDK errors into user-friendly messages.
 */
object ImErrorToast {
    /**
     * Upper bound for raw-text toasts; longer text keeps its first 77 characters plus a fixed
     * suffix.
     */
    private const val MAX_TOAST_LENGTH = 80
    private const val IM_NETWORK_ERROR_CODE = 10000
    private const val IM_RESOURCE_NOT_READY_CODE = 10004
    private const val IM_NOT_PEERS_FRIEND_CODE = 1303
    private const val IM_LOGIN_INCOMPLETE_CODE = 10009

    /**
     * Any host that is not a Context, including null, falls back to the application instance for
     * showing the toast.
     */
    fun toast(host: Any?, code: Int, error: String?) {
        logError(code, error)
        if (!shouldSuppressToast(code, error)) {
            val message = formatMessage(code, error)
            when (host) {
                is Context -> host.toast(message, Toast.LENGTH_LONG)
                else -> BaseApp.inst().toast(message, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Code 0 means no code: friendlyMessage then picks the plain default string and appendCode
     * adds nothing.
     */
    fun toast(host: Any?, error: String?) {
        toast(host, 0, error)
    }

    fun formatMessage(code: Int, error: String?): String {
        // The not-friend check comes first, so a matching error text gives the same string even
        // when the code is something else.
        if (code == IM_NOT_PEERS_FRIEND_CODE || isNotPeersFriendError(error)) {
            return BaseApp.inst().getString(R.string.im_error_toast_not_peers_friend)
        }
        if (shouldUseFriendlyMessage(code, error)) {
            return friendlyMessage(code)
        }
        val sanitized = sanitizeRawError(error)
        // Sanitizing can leave nothing, for example an error that is only a stack marker, in which
        // case the code-based string is used instead.
        if (sanitized.isNullOrEmpty()) {
            return friendlyMessage(code)
        }
        // Sanitizing cuts the text to its first line and before any stack marker, so the friendly
        // check runs again on the shorter text.
        if (shouldUseFriendlyMessage(code, sanitized)) {
            return friendlyMessage(code)
        }
        return appendCode(limitLength(sanitized), code)
    }

    fun sanitize(error: String?): String? = sanitizeRawError(error)

    private fun shouldSuppressToast(code: Int, error: String?): Boolean {
        // Login-incomplete errors are never shown, whatever their text.
        if (code == IM_LOGIN_INCOMPLETE_CODE) {
            return true
        }
        // Network errors are dropped during a reconnect or when their text matches a transient
        // marker; otherwise they fall through to the generic text check below.
        if (code == IM_NETWORK_ERROR_CODE && shouldSuppressTransientNetworkToast(error)) {
            return true
        }
        if (error.isNullOrEmpty()) {
            return false
        }
        // The match ignores case, so any error whose text holds this marker is suppressed
        // regardless of code.
        return error.contains(H9b2be54f._se_v1("").intern(), true)
    }

    private fun isNotPeersFriendError(error: String?): Boolean {
        return !error.isNullOrEmpty() && error.contains(H9b2be54f._se_v1("").intern(), true)
    }

    private fun shouldSuppressTransientNetworkToast(error: String?): Boolean {
        // While the connection is CONNECTING or CONNECT_ERR, every network-code error is treated
        // as transient.
        if (isReconnectWindow()) {
            return true
        }
        if (error.isNullOrEmpty()) {
            return false
        }
        // Lowercasing first makes the marker checks below case-insensitive, so the markers are
        // expected in lower case.
        val normalized = error.lowercase(java.util.Locale.getDefault())
        return normalized.contains(H9b2be54f._se_v1("").intern()) ||
            normalized.contains(H9b2be54f._se_v1("").intern()) ||
            normalized.contains(H9b2be54f._se_v1("").intern()) ||
            normalized.contains(H9b2be54f._se_v1("").intern()) ||
            normalized.contains(H9b2be54f._se_v1("").intern())
    }

    private fun isReconnectWindow(): Boolean {
        return try {
            val status = BaseApp.inst().appViewModelProvider()
                .get(UserLogic::class.java)
                .connectStatus.value
            status == UserLogic.ConnectStatus.CONNECTING ||
                status == UserLogic.ConnectStatus.CONNECT_ERR
        } catch (e: Throwable) {
            // If reading the status throws, the window counts as closed and suppression rests on
            // the error text alone.
            false
        }
    }

    private fun logError(code: Int, error: String?) {
        // A null error is logged as an empty string.
        val rawError = error.orEmpty()
        val message = H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + rawError
        val tag = H9b2be54f._se_v1("").intern()
        XLog.e(tag, message)
        // Every logged error is also checked for SDK stack traces and, if one is found, written to
        // the connection diagnostic log.
        recordSdkStackErrorIfNeeded(tag, code, error)
    }

    private fun friendlyMessage(code: Int): String {
        val app = BaseApp.inst()
        return when (code) {
            IM_NETWORK_ERROR_CODE -> app.getString(R.string.im_error_toast_network, code)
            IM_RESOURCE_NOT_READY_CODE -> app.getString(R.string.im_error_toast_sdk_not_ready, code)
            IM_NOT_PEERS_FRIEND_CODE -> app.getString(R.string.im_error_toast_not_peers_friend)
            // Code 0 gets the default text without a number; any other unlisted code gets the
            // default text with the code filled in.
            0 -> app.getString(R.string.im_error_toast_default)
            else -> app.getString(R.string.im_error_toast_default_with_code, code)
        }
    }

    private fun shouldUseFriendlyMessage(code: Int, error: String?): Boolean {
        return when (code) {
            IM_NETWORK_ERROR_CODE,
            IM_RESOURCE_NOT_READY_CODE,
            IM_NOT_PEERS_FRIEND_CODE -> true
            else -> {
                if (isNotPeersFriendError(error)) {
                    return true
                }
                if (error.isNullOrEmpty()) {
                    // An empty error with a real code uses the friendly text; with code 0 it
                    // returns false, and formatMessage then reaches the default text through the
                    // null sanitize result.
                    return code != 0
                }
                // The first eleven markers are matched case-insensitively, while the last three
                // are matched against the original casing.
                val normalized = error.lowercase(java.util.Locale.getDefault())
                normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    normalized.contains(H9b2be54f._se_v1("").intern()) ||
                    error.contains(H9b2be54f._se_v1("").intern()) ||
                    error.contains(H9b2be54f._se_v1("").intern()) ||
                    error.contains(H9b2be54f._se_v1("").intern())
            }
        }
    }

    private fun appendCode(message: String, code: Int): String {
        // No suffix is added for code 0 or empty text, so messages from the two-argument toast
        // carry no code.
        if (code == 0 || message.isEmpty()) {
            return message
        }
        return message + H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern()
    }

    private fun sanitizeRawError(error: String?): String? {
        if (error.isNullOrEmpty()) {
            return null
        }
        // Trimming with it <= ' ' removes control characters as well as spaces from both ends.
        var text = error.trim { it <= ' ' }
        // Keep only the first line, preferring '\n' over '\r'
        var lineEnd = text.indexOf('\n')
        // A carriage return is used only when the text has no newline at all.
        if (lineEnd < 0) {
            lineEnd = text.indexOf('\r')
        }
        if (lineEnd >= 0) {
            text = text.substring(0, lineEnd).trim { it <= ' ' }
        }
        val stackMarkers = arrayOf(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
        )
        // Tracks the earliest position among all markers; with hits at 20 and 12 the text is cut
        // at 12.
        var stackIndex = -1
        for (marker in stackMarkers) {
            val index = text.indexOf(marker)
            if (index >= 0 && (stackIndex < 0 || index < stackIndex)) {
                stackIndex = index
            }
        }
        if (stackIndex >= 0) {
            text = text.substring(0, stackIndex).trim { it <= ' ' }
        }
        // The prefix is stripped after cutting, so a prefix is only recognized at the start of the
        // first line.
        text = stripErrorPrefix(text).trim { it <= ' ' }
        return text.ifEmpty { null }
    }

    private fun stripErrorPrefix(error: String): String {
        return when {
            // After a prefix match, a fixed count of leading characters is dropped (seven here,
            // six below) and the rest is trimmed.
            error.startsWith(H9b2be54f._se_v1("").intern()) -> error.substring(7).trim { it <= ' ' }
            error.startsWith(H9b2be54f._se_v1("").intern()) -> error.substring(6).trim { it <= ' ' }
            error.startsWith(H9b2be54f._se_v1("").intern()) -> error.substring(6).trim { it <= ' ' }
            else -> error
        }
    }

    private fun limitLength(message: String): String {
        if (message.length <= MAX_TOAST_LENGTH) {
            return message
        }
        // For a 100-character message this keeps characters 0 to 76 and appends the suffix.
        return message.substring(0, MAX_TOAST_LENGTH - 3) + H9b2be54f._se_v1("").intern()
    }

    fun isSdkInternalStackError(error: String?): Boolean {
        // Blank text, not only empty text, is never treated as a stack error.
        if (error.isNullOrBlank()) {
            return false
        }
        val normalized = error.lowercase(java.util.Locale.getDefault())
        return normalized.contains(H9b2be54f._se_v1("").intern()) ||
            normalized.contains(H9b2be54f._se_v1("").intern()) ||
            normalized.contains(H9b2be54f._se_v1("").intern())
    }

    fun recordSdkStackErrorIfNeeded(source: String, code: Int, error: String?) {
        // Only errors that contain one of the stack markers get a diagnostic entry, which records
        // the source tag, the code and the full unsanitized error.
        if (!isSdkInternalStackError(error)) {
            return
        }
        ImConnDiagnosticLogger.write(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + source + H9b2be54f._se_v1("").intern() + code +
                H9b2be54f._se_v1("").intern() + error.orEmpty(),
        )
    }
}

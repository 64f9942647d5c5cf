/*
 * Reports IM connection, token, login, local database, sync and empty-list events by building a
 * message plus a map of extra values and sending them to three log sinks. The public report
 * methods shape their inputs and pass them either through reportConnEvent or straight to
 * reportInternal, which appends the user id, code, reason, SDK init state, IM endpoints and a
 * timestamp. All callers share one timestamp used to throttle reports and two one-shot flags for
 * empty-list reports. resetConnectFailThrottle and resetListEmptyDedupForDebug clear that shared
 * state.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.sdk.OpenIMClient

/**
 * OpenIM 长连/掉线 Bugly 上报。
 */
object ImConnBuglyReporter {

    private const val TAG = ""
    private const val CATEGORY_CONNECT_FAILED = ""
    private const val CATEGORY_LOGIN = ""
    private const val CATEGORY_CONVERSATION_LIST_EMPTY = ""
    private const val CATEGORY_CONTACT_LIST_EMPTY = ""

    /** 连接失败上报：5 分钟内最多一条 */
    private const val CONNECT_FAIL_REPORT_MIN_INTERVAL_MS = 5 * 60 * 1000L

    /**
     * Elapsed-realtime of the last throttled report that was let through. Zero means none has been
     * sent yet, so the next one always passes.
     */
    @Volatile private var lastConnectFailReportElapsed = 0L

    /**
     * One-shot flags, each set on its first report and cleared only by
     * resetListEmptyDedupForDebug.
     */
    @Volatile private var reportedConversationListEmpty = false
    @Volatile private var reportedContactListEmpty = false

    /**
     * Yields an empty string when no user is logged in, so callers can test it with isBlank.
     */
    private fun resolveUserId(): String = BaseApp.inst().loginUserId().orEmpty()

    /**
     * Caller extras go in first, so a caller key equal to a status key is overwritten. Each status
     * lookup is wrapped in try, so a failing lookup just omits its key, and blank values are left
     * out too.
     */
    private fun buildListEmptyContext(extra: Map<String, Any?>): Map<String, Any?> {
        val connect = try {
            BaseApp.inst().appViewModelProvider().get(UserLogic::class.java).connectStatus.value?.name
        } catch (_: Exception) {
            null
        }
        val login = try {
            OpenIMClient.getInstance().loginStatus.toString()
        } catch (_: Exception) {
            null
        }
        return buildMap {
            putAll(extra)
            if (!connect.isNullOrBlank()) put(StringDecoder._se_v1("").intern(), connect)
            if (!login.isNullOrBlank()) put(StringDecoder._se_v1("").intern(), login)
        }
    }

    private fun reportListEmpty(
        category: String,
        reason: String,
        trigger: String,
        extra: Map<String, Any?>,
    ) {
        // The trigger is added to the extras and also joined with the reason into the message.
        val merged = buildListEmptyContext(extra)
        reportInternal(
            category = category,
            message = "${StringDecoder._se_v1("").intern()}$reason${StringDecoder._se_v1("").intern()}$trigger",
            reason = reason,
            extra = merged + mapOf(StringDecoder._se_v1("").intern() to trigger),
        )
    }

    /**
     * Uses elapsedRealtime, so wall-clock changes do not shift the window. With 300,000 ms as the
     * interval, after a report at 1,000,000 a call at 1,200,000 gets a diff of 200,000 and is
     * refused. A call at 1,300,000 has a diff equal to the limit, not below it, so it passes and
     * becomes the new start. Refused calls never move the timestamp.
     */
    private fun shouldReportConnectFailed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastConnectFailReportElapsed != 0L &&
            now - lastConnectFailReportElapsed < CONNECT_FAIL_REPORT_MIN_INTERVAL_MS
        ) {
            return false
        }
        lastConnectFailReportElapsed = now
        return true
    }

    fun reportConnEvent(
        category: String,
        message: String,
        code: Int = 0,
        extra: Map<String, Any?> = emptyMap(),
    ) {
        // The throttle applies only when the category matches this one key. Because of
        // short-circuiting, other categories never touch the timestamp and are always reported.
        if (category == StringDecoder._se_v1("").intern() && !shouldReportConnectFailed()) return
        // A non-blank user id in the extras wins over the current login user.
        val userId = extra[StringDecoder._se_v1("").intern()]?.toString()?.takeIf { it.isNotBlank() }
            ?: resolveUserId()
        // May be null, in which case reportInternal leaves the reason out.
        val reason = extra[StringDecoder._se_v1("").intern()]?.toString()
        reportInternal(category, message, code, reason, userId, extra)
    }

    fun reportConnectFailed(code: Int, error: String?) {
        val userId = resolveUserId()
        // 未获取到 UserID 时直接丢弃
        if (userId.isBlank()) return
        // A null error becomes empty text, so the message always has both parts. The report goes
        // through reportConnEvent, so the throttle there applies whenever the category passed
        // matches its key.
        val msg = buildString {
            append(StringDecoder._se_v1("").intern()).append(code)
            append(StringDecoder._se_v1("").intern()).append(error ?: "")
        }
        reportConnEvent(
            StringDecoder._se_v1("").intern(),
            msg,
            code,
            mapOf(
                StringDecoder._se_v1("").intern() to (error ?: ""),
                StringDecoder._se_v1("").intern() to userId,
            ),
        )
    }

    /**
     * Only the first call after a reset is reported, and later calls return at once.
     */
    fun reportConversationListEmpty(reason: String, trigger: String, extra: Map<String, Any?> = emptyMap()) {
        if (reportedConversationListEmpty) return
        reportedConversationListEmpty = true
        reportListEmpty(StringDecoder._se_v1("").intern(), reason, trigger, extra)
    }

    fun reportContactListEmpty(reason: String, trigger: String, extra: Map<String, Any?> = emptyMap()) {
        if (reportedContactListEmpty) return
        reportedContactListEmpty = true
        reportListEmpty(StringDecoder._se_v1("").intern(), reason, trigger, extra)
    }

    /**
     * Lets each empty-list report fire once more.
     */
    fun resetListEmptyDedupForDebug() {
        reportedConversationListEmpty = false
        reportedContactListEmpty = false
    }

    /**
     * Setting zero makes the next throttled report pass at once, because shouldReportConnectFailed
     * treats zero as never sent.
     */
    fun resetConnectFailThrottle() {
        lastConnectFailReportElapsed = 0L
    }

    /**
     * No code is passed, so it stays 0 and reportInternal leaves the code out.
     */
    fun reportTokenExpired() {
        reportConnEvent(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    fun reportTokenInvalid(reason: String?) {
        // A null reason becomes empty text in both the message and the extras.
        reportConnEvent(
            StringDecoder._se_v1("").intern(),
            "${StringDecoder._se_v1("").intern()}${reason.orEmpty()}",
            extra = mapOf(StringDecoder._se_v1("").intern() to reason.orEmpty()),
        )
    }

    fun reportKickedOffline() {
        reportConnEvent(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    /**
     * 本地数据库已损坏上报。
     */
    fun reportDbCorrupt(userId: String, code: Int, error: String?) {
        // The raw error text goes only into the extras, not the message. Because the caller's
        // userId is put in the extras, reportConnEvent uses it unless it is blank.
        val msg = buildString {
            append(StringDecoder._se_v1("").intern()).append(userId)
            append(StringDecoder._se_v1("").intern()).append(code)
            append(StringDecoder._se_v1("").intern())
        }
        reportConnEvent(
            StringDecoder._se_v1("").intern(),
            msg,
            code,
            mapOf(
                StringDecoder._se_v1("").intern() to userId,
                StringDecoder._se_v1("").intern() to (error ?: ""),
                StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            ),
        )
    }

    /** 本地数据库磁盘 IO 错误上报，附带存储探测信息 */
    fun reportDbDiskIo(userId: String, code: Int, error: String?, storage: ImStorageProbe.Snapshot? = null) {
        // Without a snapshot, storage is probed right now. The snapshot's space and write flags
        // are added to the extras, with each file's toDiag output joined into one value.
        val snap = storage ?: ImStorageProbe.probe()
        reportConnEvent(
            StringDecoder._se_v1("").intern(),
            buildString {
                append(StringDecoder._se_v1("").intern()).append(userId)
                append(StringDecoder._se_v1("").intern()).append(code)
                append(StringDecoder._se_v1("").intern())
            },
            code,
            mapOf(
                StringDecoder._se_v1("").intern() to userId,
                StringDecoder._se_v1("").intern() to (error ?: ""),
                StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() to snap.availableBytes,
                StringDecoder._se_v1("").intern() to snap.totalBytes,
                StringDecoder._se_v1("").intern() to snap.canWrite,
                StringDecoder._se_v1("").intern() to snap.dirCanWrite,
                StringDecoder._se_v1("").intern() to snap.dbCanWrite,
                StringDecoder._se_v1("").intern() to snap.files.joinToString(StringDecoder._se_v1("").intern()) { it.toDiag() },
            ),
        )
    }

    fun reportSyncFailed(reinstalled: Boolean) {
        // The reinstalled flag is written into both the message and the extras.
        reportConnEvent(
            StringDecoder._se_v1("").intern(),
            "${StringDecoder._se_v1("").intern()}$reinstalled",
            extra = mapOf(
                StringDecoder._se_v1("").intern() to reinstalled,
                StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            ),
        )
    }

    fun reportLoginFailure(userId: String, code: Int, error: String?, reason: String) {
        val stackPrefix = StringDecoder._se_v1("").intern()
        val baseMsg = StringDecoder._se_v1("").intern()

        // When the error contains this marker, ignoring case, the failure is only logged locally
        // and recorded for the toast. Nothing is sent to the remote sinks.
        if (error?.contains(StringDecoder._se_v1("").intern(), ignoreCase = true) == true) {
            XLog.w(StringDecoder._se_v1("").intern(), "${StringDecoder._se_v1("").intern()}$code$baseMsg$reason")
            ImErrorToast.recordSdkStackErrorIfNeeded("$stackPrefix$reason", code, error)
            return
        }
        // A blank userId falls back to the logged-in user, both here and in the call below.
        val msg = buildString {
            append("${StringDecoder._se_v1("").intern()}$code$baseMsg$reason")
            append(StringDecoder._se_v1("").intern()).append(userId.ifBlank { resolveUserId() })
            if (!error.isNullOrBlank()) append(StringDecoder._se_v1("").intern()).append(error)
        }

        // Recorded in both branches. This path calls reportInternal directly, so it skips
        // reportConnEvent's throttle and sends no extras.
        ImErrorToast.recordSdkStackErrorIfNeeded("$stackPrefix$reason", code, error)
        reportInternal(StringDecoder._se_v1("").intern(), msg, code, reason, userId.ifBlank { resolveUserId() })
    }

    private fun reportInternal(
        category: String,
        message: String,
        code: Int = 0,
        reason: String? = null,
        userId: String = resolveUserId(),
        extra: Map<String, Any?> = emptyMap(),
    ) {
        // The userId default is evaluated on each call. A code of 0 and a blank reason are left
        // out, while the other context fields are always appended.
        val msg = buildString {
            append(message)
            append(StringDecoder._se_v1("").intern()).append(userId)
            if (code != 0) append(StringDecoder._se_v1("").intern()).append(code)
            if (!reason.isNullOrBlank()) append(StringDecoder._se_v1("").intern()).append(reason)
            append(StringDecoder._se_v1("").intern()).append(IM.isInitialized())
            append(StringDecoder._se_v1("").intern()).append(AppEndpoints.imApiUrl)
            append(StringDecoder._se_v1("").intern()).append(AppEndpoints.imWsUrl)
            append(StringDecoder._se_v1("").intern()).append(System.currentTimeMillis())
            // Extras are appended as " key=value". Null values and two excluded keys are skipped.
            extra.forEach { (k, v) ->
                if (k !in setOf(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()) && v != null) {
                    append(' ').append(k).append('=').append(v)
                }
            }
        }
        // The full message goes to the error reporter under the category. The info log gets only
        // the category and the caller's original message, and the diagnostic log gets the full
        // message.
        XLog.reportE(StringDecoder._se_v1("").intern(), msg, category = category)
        XLog.i(
            StringDecoder._se_v1("").intern(),
            "${StringDecoder._se_v1("").intern()}$category${StringDecoder._se_v1("").intern()}$message",
        )
        ImConnDiagnosticLogger.write(StringDecoder._se_v1("").intern(), category, msg)
    }
}

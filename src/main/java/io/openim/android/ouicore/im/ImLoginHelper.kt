/*
 * Serializes IM SDK login and logout and repairs the user's local database files when login fails.
 * Only one SDK login runs at a time; later callers queue as weakly held waiters and get the same
 * outcome when that attempt finishes. Before logging in, the code checks SDK login status 3: the
 * same user succeeds at once, and a different user triggers a waited logout followed by one
 * re-login. Login errors can trigger a single delayed retry, or a single retry after deleting the
 * user's database files. Logout races the SDK callback against a timeout so that onDone runs once,
 * on the main thread.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 封装 OpenIMClient 登录任务，避免调用方直接依赖 SDK login。
 *
 * - 并发登录只发起一次 SDK 登录，其余调用方登记为 waiter，结果统一回调。
 * - pendingWaiters 持 WeakReference，避免回调方被长期持有。
 * - loginInProgress / pendingWaiters 的读写统一走 loginLock，避免并发竞态。
 * - 本地库不可用时，清理本地库文件后重登一次。
 */
object ImLoginHelper {
    private const val TAG = ""

    private const val DB_NAME_PREFIX = ""

    /**
     * SDK error code that gets one delayed retry in startSdkLogin instead of an immediate failure.
     */
    private const val RESOURCE_NOT_READY = 10004

    /**
     * Delay before that retry; the retry is posted on MAIN_HANDLER.
     */
    private const val RESOURCE_RETRY_MS = 250L

    /**
     * Longest time logout waits for the SDK callback before calling onDone anyway, when waitSdk is
     * true.
     */
    private const val LOGOUT_WAIT_MS = 1500L

    /**
     * Main-looper handler used for the resource retry, the logout timeout and posting callbacks to
     * the main thread.
     */
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())

    /**
     * Guards loginInProgress and pendingWaiters together. The check-and-claim in loginInternal and
     * the reset in drainWaiters both hold it, so two callers can never both start an SDK login.
     */
    private val loginLock = Any()

    /**
     * Set when a caller claims the login and cleared only in drainWaiters, on final success or
     * error. It stays true across internal retries.
     */
    @Volatile
    private var loginInProgress = false

    /**
     * Callers that arrived while a login was running. Weak references mean a collected caller is
     * skipped without error when results are delivered.
     */
    private val pendingWaiters = mutableListOf<WeakReference<OnBase<String>>>()

    /**
     * One entry per file targeted for deletion. deleted is true only if the file existed and
     * File.delete succeeded; entries feed the diagnostics summary and the main-file check.
     */
    data class DeleteDbFileResult(
        val name: String,
        val existed: Boolean,
        val deleted: Boolean,
    )

    /**
     * 登录 IM；同一时间只发起一次 SDK 登录，其余调用等待该次登录的结果。
     */
    fun login(callback: OnBase<String>, userID: String, imToken: String) {
        // All three retry flags start false, so each recovery path (user switch, resource wait,
        // database repair) can be taken at most once per call chain.
        loginInternal(callback, userID, imToken, false, false, false)
    }

    private fun loginInternal(
        callback: OnBase<String>,
        userID: String,
        imToken: String,
        retriedAfterDbRepair: Boolean,
        retriedResourceWait: Boolean,
        switchRetried: Boolean,
    ) {
        val userTag = H9b2be54f._se_v1("").intern()
        // The primary callback is notified through this weak reference; if it has been collected,
        // it is skipped.
        val callbackRef = WeakReference(callback)
        val loginStatus = OpenIMClient.getInstance().loginStatus
        // The code treats status 3 as an existing session, which must match the requested user
        // before anything else happens.
        if (loginStatus == 3) {
            // Same user: report success without claiming loginInProgress or touching waiters, and
            // record the id so later checks do not fall back to stored prefs.
            if (isSameLoggedUser(userID)) {
                lastSdkUserId = userID
                callbackRef.get()?.onSuccess("")
                return
            }
            // Different user: log out first, waiting for the SDK, then re-enter with switchRetried
            // true. If status is still 3 on that pass, the code only logs and continues to a
            // normal login instead of logging out again.
            if (!switchRetried) {
                XLog.w(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + lastSdkUserId +
                        H9b2be54f._se_v1("").intern() + userID +
                        H9b2be54f._se_v1("").intern(),
                )
                val reLogin: () -> Unit = {
                    loginInternal(
                        callback,
                        userID,
                        imToken,
                        retriedAfterDbRepair,
                        retriedResourceWait,
                        true,
                    )
                }
                // reLogin runs through notifyOnMain, so the second pass always starts on the main
                // thread.
                logout(reLogin, waitSdk = true)
                return
            }
            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + userID)
        }
        synchronized(loginLock) {
            // A waiter receives the outcome of the running attempt even if that attempt is for
            // another userID or token, because the queue does not record them.
            if (loginInProgress) {
                XLog.w(H9b2be54f._se_v1("").intern(), userTag + userID)
                pendingWaiters.add(WeakReference(callback))
                return
            }
            loginInProgress = true
        }
        // Runs only after this caller holds the claim, so concurrent callers do not prepare the
        // same user's database at the same time.
        ImSqliteCompat.prepareClosedDatabase(userID)
        startSdkLogin(callbackRef, callback, userID, imToken, retriedAfterDbRepair, retriedResourceWait)
    }

    fun logout(onDone: () -> Unit, waitSdk: Boolean = true) {
        val loginStatus = OpenIMClient.getInstance().loginStatus
        val statusPrefix = H9b2be54f._se_v1("").intern()
        // Any status other than 3 or 2 skips the SDK call: the recorded user is cleared and onDone
        // is delivered straight away.
        if (loginStatus != 3 && loginStatus != 2) {
            lastSdkUserId = null
            LogoutTrace.phase(
                H9b2be54f._se_v1("").intern(),
                statusPrefix + loginStatus,
            )
            notifyOnMain(onDone)
            return
        }
        // Start time for the elapsed-time values logged by the timeout, success and error paths.
        val slogStartMs = SystemClock.elapsedRealtime()
        // Shared by the timeout and the SDK callbacks; whichever flips it first delivers onDone.
        val completed = AtomicBoolean(false)
        // lateinit lets the runnable pass itself to logoutCompleteUi, which removes it from the
        // handler.
        lateinit var timeoutRunnable: Runnable
        timeoutRunnable = Runnable {
            if (completed.get()) {
                return@Runnable
            }
            val logSlogTime = SystemClock.elapsedRealtime() - slogStartMs
            LogoutTrace.phase(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + logSlogTime + H9b2be54f._se_v1("").intern(),
            )
            logoutCompleteUi(
                timeoutRunnable,
                completed,
                onDone,
                H9b2be54f._se_v1("").intern(),
            )
        }
        // The timeout is scheduled only when waiting. With waitSdk false, onDone runs right after
        // the SDK logout request is issued, at the end of this method.
        if (waitSdk) {
            MAIN_HANDLER.postDelayed(timeoutRunnable, LOGOUT_WAIT_MS)
        }
        // Read before the callbacks can clear it, so the trace shows the user being logged out.
        val userTag = lastSdkUserId
        LogoutTrace.phase(
            H9b2be54f._se_v1("").intern(),
            statusPrefix +
                loginStatus +
                H9b2be54f._se_v1("").intern() +
                userTag +
                H9b2be54f._se_v1("").intern() + waitSdk,
        )
        // Success and error both clear lastSdkUserId, so isSameLoggedUser then falls back to the
        // stored login id.
        OpenIMClient.getInstance().logout(
            SafeOnBase.bindGlobal<String?>(
                { _ ->
                    lastSdkUserId = null
                    val logSlogTime = SystemClock.elapsedRealtime() - slogStartMs
                    LogoutTrace.phase("", "" + logSlogTime + "")
                    // With waitSdk false, onDone has already run, so the callback only updates
                    // state and logs.
                    if (waitSdk) {
                        logoutCompleteUi(
                            timeoutRunnable,
                            completed,
                            onDone,
                            "",
                        )
                    }
                },
                { code, msg ->
                    val intCode = code.toInt()
                    lastSdkUserId = null
                    val logSlogTime = SystemClock.elapsedRealtime() - slogStartMs
                    XLog.w(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() + intCode + H9b2be54f._se_v1("").intern() + msg,
                    )
                    LogoutTrace.phase(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() +
                            intCode +
                            H9b2be54f._se_v1("").intern() +
                            logSlogTime +
                            H9b2be54f._se_v1("").intern(),
                    )
                    if (waitSdk) {
                        logoutCompleteUi(
                            timeoutRunnable,
                            completed,
                            onDone,
                            H9b2be54f._se_v1("").intern(),
                        )
                    }
                },
            ),
        )
        if (!waitSdk) {
            logoutCompleteUi(
                timeoutRunnable,
                completed,
                onDone,
                "",
            )
        }
    }

    /**
     * Final step of logout for all three sources: timeout, SDK callback and the immediate no-wait
     * path.
     */
    private fun logoutCompleteUi(
        slog: Runnable,
        completed: AtomicBoolean,
        onDone: () -> Unit,
        logFlush: String,
    ) {
        // Removed before the check so a timeout still pending cannot fire later. This also runs,
        // harmlessly, when the timeout itself is the caller.
        MAIN_HANDLER.removeCallbacks(slog)
        // 超时与 SDK 回调只允许其中一个完成登出
        if (!completed.compareAndSet(false, true)) {
            return
        }
        LogoutTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + logFlush)
        notifyOnMain(onDone)
    }

    /**
     * Runs the block inline when already on the main looper and posts it otherwise, so onDone and
     * reLogin always execute on the main thread.
     */
    private fun notifyOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            MAIN_HANDLER.post { block() }
        }
    }

    /**
     * Set on every login success path, including code 10102 and the already-logged-in same user.
     * Cleared on every logout path.
     */
    @Volatile
    private var lastSdkUserId: String? = null

    /**
     * Prefers the SDK-recorded id and falls back to BaseApp's stored id only when that is null or
     * blank; a blank stored id never matches. Example: lastSdkUserId null, stored "u1", request
     * "u1" gives true.
     */
    private fun isSameLoggedUser(userID: String): Boolean {
        val sdkUser = lastSdkUserId
        if (!sdkUser.isNullOrBlank()) {
            return sdkUser == userID
        }
        val prefs = BaseApp.inst().loginUserId()
        return !prefs.isNullOrBlank() && prefs == userID
    }

    /**
     * Every retry reuses the same callbackRef and leaves loginInProgress set, so waiters stay
     * queued until the final outcome.
     */
    private fun startSdkLogin(
        callbackRef: WeakReference<OnBase<String>>,
        callback: OnBase<String>,
        userID: String,
        imToken: String,
        retriedAfterDbRepair: Boolean,
        retriedResourceWait: Boolean,
    ) {
        // 错误回调：资源未就绪时延迟重试，本地库不可用时修复后重登一次
        fun onError(code: Int, error: String) {
            // This code is handled exactly like a success: the user is recorded and everyone is
            // notified with success.
            if (code == 10102) {
                lastSdkUserId = userID
                finishLoginSuccess(callbackRef, "")
                return
            }
            // Bootstrap the session, wait RESOURCE_RETRY_MS, then finish with success if status
            // became 3; otherwise retry once with retriedResourceWait true, so a second 10004
            // falls through to the database check or the error.
            if (code == RESOURCE_NOT_READY && !retriedResourceWait) {
                XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + userID)
                ImSdkReadiness.ensureSessionBootstrap()
                MAIN_HANDLER.postDelayed(
                    {
                        if (OpenIMClient.getInstance().loginStatus == 3) {
                            finishLoginSuccess(callbackRef, "")
                            return@postDelayed
                        }
                        startSdkLogin(
                            callbackRef,
                            callback,
                            userID,
                            imToken,
                            retriedAfterDbRepair,
                            true,
                        )
                    },
                    RESOURCE_RETRY_MS,
                )
                return
            }
            // Two repair strategies, each taken only once. A disk-IO error with a writable
            // directory and no read-only database file deletes only the sidecar files. Every other
            // unusable-database case deletes all four files.
            if (!retriedAfterDbRepair && isLocalDbUnusableError(code, error)) {
                val probe = ImStorageProbe.probe(userId = userID)
                val repairLabel = H9b2be54f._se_v1("").intern()
                val sep = H9b2be54f._se_v1("").intern()
                if (isDiskIoDatabaseError(code, error) &&
                    probe.dirCanWrite &&
                    !probe.hasReadOnlyDbFile
                ) {
                    ImConnBuglyReporter.reportDbDiskIo(userID, code, error, probe)
                    // Permissions are restored before deleting, because a read-only file could
                    // otherwise fail to delete.
                    setLocalDatabaseWritable(userID, true)
                    val removed = deleteLocalDatabaseSidecars(userID)
                    ImSqliteCompat.prepareClosedDatabase(userID)
                    val summary =
                        removed.joinToString(sep) {
                            it.name + H9b2be54f._se_v1("").intern() + it.existed +
                                H9b2be54f._se_v1("").intern() + it.deleted
                        }
                    ImDbRecoverDiagnostics.event(
                        H9b2be54f._se_v1("").intern(),
                        repairLabel + summary,
                    )
                    XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + userID)
                    // Retrying with retriedAfterDbRepair true means a repeat database error ends
                    // in finishLoginError.
                    startSdkLogin(callbackRef, callback, userID, imToken, true, retriedResourceWait)
                    return
                }
                ImConnBuglyReporter.reportDbCorrupt(userID, code, error)
                setLocalDatabaseWritable(userID, true)
                val removed = deleteLocalDatabaseDetailed(userID)
                val removedSummary =
                    removed.joinToString(sep) {
                        it.name + H9b2be54f._se_v1("").intern() + it.existed +
                            H9b2be54f._se_v1("").intern() + it.deleted
                    }
                ImDbRecoverDiagnostics.event(
                    H9b2be54f._se_v1("").intern(),
                    repairLabel + removedSummary,
                )
                // Checks the entry whose name is the main database file built the same way as in
                // deleteLocalDatabaseDetailed.
                val mainDbDeleted =
                    removed.any {
                        it.name == H9b2be54f._se_v1("").intern() + userID + H9b2be54f._se_v1("").intern() &&
                            it.deleted
                    }
                // Retries only when the main file was actually removed. Otherwise it logs and
                // falls through to report the original code and message.
                if (mainDbDeleted) {
                    XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + userID)
                    startSdkLogin(callbackRef, callback, userID, imToken, true, retriedResourceWait)
                    return
                }
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + userID)
            }
            finishLoginError(callbackRef, code, error)
        }
        // A null message from the SDK is passed on as "" to onError.
        val onErrorProxy: OnBase<String> = SafeOnBase.bindGlobal(
            { data ->
                lastSdkUserId = userID
                finishLoginSuccess(callbackRef, data)
            },
            { code, message ->
                onError(code.toInt(), message ?: "")
            },
        )
        OpenIMClient.getInstance().login(onErrorProxy, userID, imToken)
    }

    /**
     * Clears the in-progress flag and takes the queue in one locked step, so a later login starts
     * a new attempt instead of waiting for a result that has already been delivered.
     */
    private fun drainWaiters(): List<WeakReference<OnBase<String>>> {
        synchronized(loginLock) {
            loginInProgress = false
            if (pendingWaiters.isEmpty()) {
                return emptyList()
            }
            val copy = pendingWaiters.toList()
            pendingWaiters.clear()
            return copy
        }
    }

    private fun finishLoginError(
        primary: WeakReference<OnBase<String>>,
        code: Int,
        error: String?,
    ) {
        // Callbacks run outside the lock and after the flag is cleared, so a callback may call
        // login again and start a fresh attempt.
        val waiters = drainWaiters()
        primary.get()?.onError(code, error)
        for (ref in waiters) {
            ref.get()?.onError(code, error)
        }
    }

    private fun finishLoginSuccess(
        primary: WeakReference<OnBase<String>>,
        data: String?,
    ) {
        val waiters = drainWaiters()
        // The primary callback gets data as is, possibly null; waiters get "" in place of null.
        primary.get()?.onSuccess(data)
        for (ref in waiters) {
            ref.get()?.onSuccess(data ?: "")
        }
    }

    /**
     * Disk-IO errors always count. With an empty message, only code 10006 counts; otherwise it
     * matches substrings of the lowercased message.
     */
    fun isLocalDbUnusableError(code: Int, error: String?): Boolean {
        if (isDiskIoDatabaseError(code, error)) return true
        if (TextUtils.isEmpty(error)) return code == 10006
        val m = error!!.lowercase()
        return m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern())
    }

    /**
     * 等同 [isLocalDbUnusableError]。
     */
    fun isCorruptedDatabaseError(code: Int, error: String?): Boolean =
        isLocalDbUnusableError(code, error)

    /**
     * Needs a non-empty message; the code argument is never consulted.
     */
    fun isDiskIoDatabaseError(code: Int, error: String?): Boolean {
        if (TextUtils.isEmpty(error)) return false
        val m = error!!.lowercase()
        return m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern()) ||
            m.contains(H9b2be54f._se_v1("").intern())
    }

    /**
     * Returns the main file plus three suffixed siblings without checking that any exist; an empty
     * userID gives an empty list.
     */
    fun listLocalDatabaseFiles(userID: String): List<File> {
        if (TextUtils.isEmpty(userID)) {
            return emptyList()
        }
        val dir = File(IM.getStorageDir())
        val main = H9b2be54f._se_v1("").intern() + userID + H9b2be54f._se_v1("").intern()
        return listOf(
            File(dir, main),
            File(dir, main + H9b2be54f._se_v1("").intern()),
            File(dir, main + H9b2be54f._se_v1("").intern()),
            File(dir, main + H9b2be54f._se_v1("").intern()),
        )
    }

    /**
     * True only if the main file existed and was deleted; sidecar results are ignored.
     */
    fun deleteLocalDatabase(userID: String): Boolean {
        val results = deleteLocalDatabaseDetailed(userID)
        val main = H9b2be54f._se_v1("").intern() + userID + H9b2be54f._se_v1("").intern()
        return results.any {
            it.name == main && it.deleted
        }
    }

    /**
     * An empty userID or a missing storage directory yields an empty list, so deleteLocalDatabase
     * then returns false.
     */
    fun deleteLocalDatabaseDetailed(userID: String): List<DeleteDbFileResult> {
        if (TextUtils.isEmpty(userID)) {
            return emptyList()
        }
        val dir = File(IM.getStorageDir())
        if (!dir.isDirectory) {
            return emptyList()
        }
        setLocalDatabaseWritable(userID, true)
        val main = H9b2be54f._se_v1("").intern() + userID + H9b2be54f._se_v1("").intern()
        val names =
            listOf(
                main,
                main + H9b2be54f._se_v1("").intern(),
                main + H9b2be54f._se_v1("").intern(),
                main + H9b2be54f._se_v1("").intern(),
            )
        // A file that did not exist is reported with deleted false, and delete is not attempted.
        return names.map { name ->
            val target = File(dir, name)
            val existed = target.exists()
            val deleted = existed && deleteIfExists(target)
            DeleteDbFileResult(name, existed, deleted)
        }
    }

    /**
     * Same as deleteLocalDatabaseDetailed but leaves the main file, so the database itself is
     * kept.
     */
    fun deleteLocalDatabaseSidecars(userID: String): List<DeleteDbFileResult> {
        if (TextUtils.isEmpty(userID)) {
            return emptyList()
        }
        val dir = File(IM.getStorageDir())
        if (!dir.isDirectory) {
            return emptyList()
        }
        setLocalDatabaseWritable(userID, true)
        val main = H9b2be54f._se_v1("").intern() + userID + H9b2be54f._se_v1("").intern()
        val names = listOf(
            main + H9b2be54f._se_v1("").intern(),
            main + H9b2be54f._se_v1("").intern(),
            main + H9b2be54f._se_v1("").intern(),
        )
        return names.map { name ->
            val target = File(dir, name)
            val existed = target.exists()
            val deleted = existed && deleteIfExists(target)
            DeleteDbFileResult(name, existed, deleted)
        }
    }

    /**
     * Creates the directory if needed, removes the three sidecar files and overwrites the main
     * file with fixed bytes. Returns false for an empty userID, a directory that cannot be
     * created, or an IOException.
     */
    fun corruptLocalDatabaseForTest(userID: String): Boolean {
        val tag = H9b2be54f._se_v1("").intern()
        val warnPrefix = H9b2be54f._se_v1("").intern()
        if (TextUtils.isEmpty(userID)) {
            return false
        }
        val dir = File(IM.getStorageDir())
        if (!dir.exists() && !dir.mkdirs()) {
            return false
        }
        val main = H9b2be54f._se_v1("").intern() + userID + H9b2be54f._se_v1("").intern()
        deleteIfExists(File(dir, main + H9b2be54f._se_v1("").intern()))
        deleteIfExists(File(dir, main + H9b2be54f._se_v1("").intern()))
        deleteIfExists(File(dir, main + H9b2be54f._se_v1("").intern()))
        val target = File(dir, main)
        val badHeader = H9b2be54f._se_v1("").intern()
        return try {
            // FileOutputStream truncates an existing file, so the main file ends up holding only
            // those bytes.
            FileOutputStream(target).use { output ->
                output.write(badHeader.toByteArray(StandardCharsets.UTF_8))
            }
            XLog.w(tag, warnPrefix + userID)
            true
        } catch (e: IOException) {
            XLog.e(tag, H9b2be54f._se_v1("").intern() + userID, e)
            false
        }
    }

    /**
     * ownerOnly false applies the permission to all users. Returns true if any file existed,
     * whether or not its permission actually changed.
     */
    fun setLocalDatabaseWritable(userID: String, writable: Boolean): Boolean {
        if (TextUtils.isEmpty(userID)) return false
        var touched = false
        for (f in listLocalDatabaseFiles(userID)) {
            if (!f.exists()) continue
            if (!f.setWritable(writable, false)) {
                tryChmod(f, writable)
            }
            XLog.w(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + f.absolutePath +
                    H9b2be54f._se_v1("").intern() + writable + H9b2be54f._se_v1("").intern() +
                    f.canWrite(),
            )
            touched = true
        }
        return touched
    }

    /**
     * Runs an external process and blocks until it exits. The exit code is not checked, and
     * exceptions are logged rather than thrown.
     */
    private fun tryChmod(f: File, writable: Boolean) {
        val mode = if (writable) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
        try {
            Runtime.getRuntime().exec(arrayOf(H9b2be54f._se_v1("").intern(), mode, f.absolutePath)).waitFor()
        } catch (e: Exception) {
            XLog.w(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + f.absolutePath + H9b2be54f._se_v1("").intern() + e.message,
            )
        }
    }

    /**
     * Returns false for a missing file; a failed delete is logged and also returns false.
     */
    private fun deleteIfExists(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val ok = file.delete()
        if (!ok) {
            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + file.absolutePath)
        }
        return ok
    }
}

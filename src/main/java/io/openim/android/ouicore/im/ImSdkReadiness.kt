/*
 * Defers work that needs the IM SDK until it is initialized or logged in, polling readiness on the
 * main looper. Callers use runWhenInitialized or runWhenLogged, which run the task at once when
 * ready and otherwise park it in one of two tag-keyed maps as a PendingTask whose pollRunnable
 * rechecks every POLL_MS. Both entry points first call ensureSessionBootstrap, so a bootstrap set
 * through setSessionBootstrap is posted, one run at a time, while the SDK is not fully ready.
 * cancelPending, cancelPendingInit and flushPendingAfterSync let callers drop or wake queued
 * polls.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import java.util.concurrent.ConcurrentHashMap

/**
 * 统一：延后执行需 SDK 就绪的原生调用或 UI 逻辑，不改业务语义。
 * [ensureSessionBootstrap] 在执行或延后前触发，静默补齐会话启动。
 */
object ImSdkReadiness {

    /**
     * Together these bound a poll: after 120 retries 100 ms apart, about 12 seconds, the task is
     * dropped and logged as an error.
     */
    private const val POLL_MS = 100L
    private const val POLL_MAX = 120

    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    /**
     * Each map holds one holder per tag, so scheduling twice under the same tag replaces the
     * earlier task instead of queuing both.
     */
    private val pendingByTag = ConcurrentHashMap<String, PendingTask>()
    private val pendingInitByTag = ConcurrentHashMap<String, PendingTask>()

    private var sessionBootstrap: Runnable? = null
    @Volatile
    private var bootstrapRunning = false
    private val bootstrapLock = Any()

    private fun scheduleInternal(
        task: Runnable,
        tag: String,
        store: MutableMap<String, PendingTask>,
        ready: () -> Boolean,
    ) {
        // If the tag's holder is already posted, only its task is swapped and the running poll
        // picks up the newest one; otherwise the attempt count restarts and polling begins.
        val holder = store.computeIfAbsent(tag) { PendingTask(ready, store) }
        holder.tag = tag
        holder.task = task
        if (holder.posted) return
        holder.posted = true
        holder.attempts = 0
        MAIN_HANDLER.post(holder.pollRunnable)
    }

    private fun scheduleWhenInitialized(task: Runnable, tag: String) {
        scheduleInternal(task, tag, pendingInitByTag, ::isInitializedForNativeApis)
    }

    private fun scheduleWhenLogged(task: Runnable, tag: String) {
        scheduleInternal(task, tag, pendingByTag, ::isLoggedForNativeApis)
    }

    /** 手动轮询成功并直接执行前，取消同 tag 的轮询，避免延后执行重复。仅影响已登录轮询。 */
    fun cancelPending(tag: String?) {
        if (tag.isNullOrEmpty()) return
        val task = pendingByTag.remove(tag)
        task?.let { MAIN_HANDLER.removeCallbacks(it.pollRunnable) }
    }

    /** 手动轮询成功并直接执行前，取消同 tag 的 init 轮询。 */
    fun cancelPendingInit(tag: String?) {
        if (tag.isNullOrEmpty()) return
        val task = pendingInitByTag.remove(tag)
        task?.let { MAIN_HANDLER.removeCallbacks(it.pollRunnable) }
    }

    /**
     * 将已排队但未执行的已登录轮询立即唤醒，并重置轮询次数。
     */
    fun flushPendingAfterSync() {
        // Only holders still carrying a task are reposted; clearing callbacks first keeps a single
        // poll per holder, and zeroing attempts gives each a fresh retry budget.
        for ((_, holder) in pendingByTag) {
            holder.task ?: continue
            MAIN_HANDLER.removeCallbacks(holder.pollRunnable)
            holder.attempts = 0
            MAIN_HANDLER.post(holder.pollRunnable)
        }
    }

    /** 若已设置会话启动任务且 SDK 尚未初始化或未登录，则在主线程执行该任务；执行期间不会重复触发。 */
    fun ensureSessionBootstrap() {
        val bootstrap = sessionBootstrap ?: return
        if (isInitializedForNativeApis && isLoggedForNativeApis) return
        synchronized(bootstrapLock) {
            if (bootstrapRunning) return
            bootstrapRunning = true
        }
        // 保证在主线程执行。
        MAIN_HANDLER.post {
            try {
                bootstrap.run()
            } finally {
                bootstrapRunning = false
            }
        }
    }

    val isInitializedForNativeApis: Boolean
        get() = IM.isInitialized()

    val isLoggedForNativeApis: Boolean
        get() {
            return try {
                // True only when the client's login status equals 3; any throwable from the client
                // is logged and treated as not logged in.
                OpenIMClient.getInstance().loginStatus == 3
            } catch (e: Throwable) {
                XLog.w(
                    StringDecoder._se_v1("").intern(),
                    "${StringDecoder._se_v1("").intern()}${e.message}"
                )
                false
            }
        }

    /**
     * 若已初始化则在**当前线程**同步执行 [task]，否则延后执行。
     * @return true 表示已同步执行，false 表示已延后或 [task] 为空。
     */
    fun runWhenInitialized(task: Runnable?, tag: String?): Boolean {
        ensureSessionBootstrap()
        if (task == null) return false
        // A null or empty tag falls back to one shared fixed tag, so such untagged calls replace
        // each other while pending.
        val t = tag.takeIf { !it.isNullOrEmpty() } ?: StringDecoder._se_v1("").intern()
        if (isInitializedForNativeApis) {
            cancelPendingInit(t)
            task.run()
            return true
        }
        XLog.w(StringDecoder._se_v1("").intern(), "$t${StringDecoder._se_v1("").intern()}")
        scheduleWhenInitialized(task, t)
        return false
    }

    /**
     * 若已登录则在**当前线程**同步执行 [task]，否则延后执行。
     * @return true 表示已同步执行，false 表示已延后或 [task] 为空。
     */
    fun runWhenLogged(task: Runnable?, tag: String?): Boolean {
        ensureSessionBootstrap()
        if (task == null) return false
        val t = tag.takeIf { !it.isNullOrEmpty() } ?: StringDecoder._se_v1("").intern()
        if (!isInitializedForNativeApis) {
            // Chains through the init wait under a derived tag; once initialized, runWhenLogged is
            // re-entered from the main-thread poll and then either runs the task or waits for
            // login.
            return runWhenInitialized({ runWhenLogged(task, t) }, "$t${StringDecoder._se_v1("").intern()}")
        }
        if (isLoggedForNativeApis) {
            cancelPending(t)
            task.run()
            return true
        }
        XLog.w(StringDecoder._se_v1("").intern(), "$t${StringDecoder._se_v1("").intern()}")
        scheduleWhenLogged(task, t)
        return false
    }

    /** 设置会话启动任务，供 [ensureSessionBootstrap] 使用。 */
    fun setSessionBootstrap(bootstrap: Runnable?) {
        this.sessionBootstrap = bootstrap
    }

    /**
     * Holds the latest task for one tag plus its poll state; ready and store decide which
     * condition it waits for and which map it leaves.
     */
    private class PendingTask(
        private val ready: () -> Boolean,
        private val store: MutableMap<String, PendingTask>,
    ) {
        var tag: String? = null
        var task: Runnable? = null
        var posted = false
        var attempts = 0

        val pollRunnable = object : Runnable {
            override fun run() {
                if (task == null) {
                    posted = false
                    return
                }
                if (ready()) {
                    posted = false
                    attempts = 0
                    val runTask = task
                    // The holder leaves its map before the task runs, so a task that schedules
                    // again under the same tag gets a fresh holder.
                    tag?.let { store.remove(it) }
                    runTask?.run()
                    return
                }
                // With attempts starting at 0, runs 1 to 120 each repost after 100 ms; the 121st
                // run sees 120 and drops the task without running it.
                if (attempts >= POLL_MAX) {
                    posted = false
                    attempts = 0
                    tag?.let { store.remove(it) }
                    XLog.e(
                        StringDecoder._se_v1("").intern(),
                        "${StringDecoder._se_v1("").intern()}$tag${StringDecoder._se_v1("").intern()}"
                    )
                    return
                }
                attempts++
                MAIN_HANDLER.postDelayed(this, POLL_MS)
            }
        }
    }
}

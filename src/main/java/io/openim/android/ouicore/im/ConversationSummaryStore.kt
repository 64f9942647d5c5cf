/*
 * Keeps a small per-user cache of conversation-list summaries in shared preferences so the list
 * can be shown before a full sync. `saveAsync` stores the latest snapshot in volatile pending
 * fields and throttles writes through a main-thread handler. `flushRunnable` then hands
 * serialization and the preference write to a single background thread. `loadCached` and
 * `loadCachedAsync` read the JSON back, convert each `Summary` into a `MsgConversation`, and fall
 * back to an empty list on any failure.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.SharedPreferencesUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.ConversationInfo

import java.lang.reflect.Type
import java.util.concurrent.Executors

/**
 * 会话列表轻量缓存：只存会话摘要。
 */
object ConversationSummaryStore {
    private const val TAG = ""
    private const val KEY_PREFIX = ""
    /**
     * `saveAsync` keeps only the first 2000 entries in list order, so a longer list loses its
     * tail.
     */
    private const val MAX_CACHE_ITEMS = 2000
    private const val SAVE_DEBOUNCE_MS = 1_500L

    /**
     * One thread runs all queued reads and writes in submission order, so a load queued after a
     * save sees that save's data; as a daemon it does not keep the process alive.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, H9b2be54f._se_v1("").intern()).apply {
            isDaemon = true
        }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Written by `saveAsync` and read by `flushRunnable`; each call overwrites the previous
     * pending values, so only the newest snapshot is ever written.
     */
    @Volatile private var pendingUserId: String? = null
    @Volatile private var pendingSnapshot: List<MsgConversation> = emptyList()
    /**
     * Elapsed-realtime of the last flush start; 0 makes the first save after process start write
     * at once.
     */
    private var lastSaveAt = 0L

    /**
     * Copies the pending values before queueing, so a later `saveAsync` cannot change a write
     * already handed to the executor.
     */
    private val flushRunnable = Runnable {
        val userId = pendingUserId
        val snapshot = pendingSnapshot
        // Set before the write completes, so the throttle window is measured from the start of the
        // flush.
        lastSaveAt = SystemClock.elapsedRealtime()
        ioExecutor.execute {
            // A failed write is only logged; the previously stored JSON stays in place.
            runCatching {
                val data = snapshot.map { it.toSummary() }
                val json = GsonHel.toJson(data)
                SharedPreferencesUtil.get(BaseApp.inst()).setCache(cacheKey(userId), json)
                SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + data.size)
            }.onFailure {
                XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + it.message)
            }
        }
    }

    /**
     * Flat persisted form of a conversation; `preview` is the only field not copied from
     * `conversationInfo`.
     */
    data class Summary(
        val conversationID: String = "",
        val showName: String? = null,
        val faceURL: String? = null,
        val userID: String? = null,
        val groupID: String? = null,
        val conversationType: Int = 0,
        val unreadCount: Int = 0,
        val isPinned: Boolean = false,
        val latestMsgSendTime: Long = 0L,
        val latestMsg: String? = null,
        val preview: String? = null,
        val recvMsgOpt: Int = 0,
        val groupAtType: Int = 0
    )

    /**
     * Null or blank user ids all map to one shared fallback key.
     */
    fun cacheKey(userId: String?): String {
        val safeUserId = if (userId.isNullOrBlank()) H9b2be54f._se_v1("").intern() else userId
        return H9b2be54f._se_v1("").intern() + safeUserId
    }

    /**
     * Runs on the calling thread; an unreadable preference, blank JSON or a parse error each yield
     * an empty list.
     */
    fun loadCached(userId: String?): List<MsgConversation> {
        val json = runCatching {
            SharedPreferencesUtil.get(BaseApp.inst()).getString(cacheKey(userId)).orEmpty()
        }.onFailure {
            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + it.message)
        }.getOrDefault("")
        if (json.isBlank()) return emptyList()

        return runCatching {
            // Explicit parameterized type so Gson builds `Summary` objects instead of generic
            // maps.
            val type = GsonHel.ParameterizedTypeImpl(List::class.java, arrayOf<Type>(Summary::class.java))
            GsonHel.gson?.fromJson<List<Summary?>?>(json, type)
                ?.filterNotNull()
                .orEmpty()
                .also { loaded ->
                    SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + loaded.size)
                }
                .mapNotNull { it.toMsgConversation() }
        }.onFailure {
            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + it.message)
        }.getOrDefault(emptyList())
    }

    /**
     * The callback always runs on the main thread, with an empty list if loading threw.
     */
    fun loadCachedAsync(userId: String?, onResult: (List<MsgConversation>) -> Unit) {
        ioExecutor.execute {
            val result = runCatching { loadCached(userId) }
                .onFailure {
                    XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + it.message)
                }
                .getOrElse { emptyList() }
            mainHandler.post { onResult(result) }
        }
    }

    fun saveAsync(
        userId: String?,
        conversations: List<MsgConversation>,
        flushNow: Boolean = false
    ) {
        val snapshot = conversations
            .filterNotNull()
            .take(MAX_CACHE_ITEMS)
        pendingUserId = userId
        pendingSnapshot = snapshot

        // Cancels a delayed flush so that only the newest snapshot is written.
        mainHandler.removeCallbacks(flushRunnable)
        if (flushNow) {
            // Runs on the caller's thread; only the serialization and write move to the
            // background.
            flushRunnable.run()
            return
        }

        // Debounce: write at most once per SAVE_DEBOUNCE_MS
        val now = SystemClock.elapsedRealtime()
        // Example: a last save 400 ms ago gives a delay of 1100 ms. A save 2000 ms ago gives −500,
        // coerced to 0, so the write happens at once. Repeated calls inside the window all aim at
        // the same moment, lastSaveAt + 1500.
        val delay = (SAVE_DEBOUNCE_MS - (now - lastSaveAt)).coerceAtLeast(0L)
        if (delay == 0L) {
            flushRunnable.run()
        } else {
            mainHandler.postDelayed(flushRunnable, delay)
        }
    }

    /**
     * A null `conversationInfo` produces a blank `conversationID`, which `loadCached` later
     * discards.
     */
    private fun MsgConversation.toSummary(): Summary {
        val info = conversationInfo
        return Summary(
            conversationID = info?.conversationID.orEmpty(),
            showName = info?.showName,
            faceURL = info?.faceURL,
            userID = info?.userID,
            groupID = info?.groupID,
            conversationType = info?.conversationType ?: 0,
            unreadCount = info?.unreadCount ?: 0,
            isPinned = info?.isPinned ?: false,
            latestMsgSendTime = info?.latestMsgSendTime ?: 0L,
            latestMsg = info?.latestMsg,
            preview = lastMsg?.toString(),
            recvMsgOpt = info?.recvMsgOpt ?: 0,
            groupAtType = info?.groupAtType ?: 0
        )
    }

    private fun Summary.toMsgConversation(): MsgConversation? {
        if (conversationID.isBlank()) return null
        // Round-trips through a JSON map so Gson fills `ConversationInfo` by field name; a null
        // result from either step skips the entry.
        val json = GsonHel.toJson(
            mapOf(
                H9b2be54f._se_v1("").intern() to conversationID,
                H9b2be54f._se_v1("").intern() to showName,
                H9b2be54f._se_v1("").intern() to faceURL,
                H9b2be54f._se_v1("").intern() to userID,
                H9b2be54f._se_v1("").intern() to groupID,
                H9b2be54f._se_v1("").intern() to conversationType,
                H9b2be54f._se_v1("").intern() to unreadCount,
                H9b2be54f._se_v1("").intern() to isPinned,
                H9b2be54f._se_v1("").intern() to latestMsgSendTime,
                H9b2be54f._se_v1("").intern() to latestMsg,
                H9b2be54f._se_v1("").intern() to recvMsgOpt,
                H9b2be54f._se_v1("").intern() to groupAtType
            )
        ) ?: return null
        val info = GsonHel.fromJson(json, ConversationInfo::class.java) ?: return null
        val summaryPreview = preview
        // The stored preview is restored only when non-empty, leaving `lastMsg` untouched
        // otherwise.
        return MsgConversation.lazy(info).apply {
            if (!summaryPreview.isNullOrEmpty()) {
                lastMsg = summaryPreview
            }
        }
    }
}

/*
 * Tracks other users' online status by keeping the SDK subscription equal to the union of the list
 * scope and the single chat-scope user, caching each user's last status and notifying listeners
 * only when it changes. The scope setters change state under lock and call
 * recomputeSubscriptionsLocked, which compares the target set with subscribedUserIds and sends
 * unsubscribe and subscribe requests. Statuses from subscribe responses, refreshes and pushes all
 * go through onUserStatusChanged into cacheAndNotify. After each successful connection, every
 * target id is subscribed again and current statuses are re-read. SDK callbacks are bound through
 * cancelToken, which clear and destroy cancel and replace.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.models.UsersOnlineStatus

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * User online status: SDK subscription built from the list scope and the chat scope,
 * cached per user and broadcast to the global listeners registered with [addListener].
 */
class UserOnlineStatusManager private constructor() {

    companion object {
        const val STATUS_OFFLINE = 0
        const val STATUS_ONLINE  = 1

        private const val TAG = ""

        /**
         * The instance is created eagerly, and its init block registers the connection listener.
         */
        val instance: UserOnlineStatusManager = UserOnlineStatusManager()
    }

    interface StatusListener {
        fun onUserOnlineStatusChanged(userId: String, status: Int)
    }

    private val lock        = Any()
    /**
     * Maps a user id to the last status received; an absent id means unknown, so getStatus returns
     * null and isOnline returns false.
     */
    private val statusCache = ConcurrentHashMap<String, Int>()
    private val listScopeUserIds = HashSet<String>()  // list scope user ids
    /**
     * Ids are added only when the SDK reports a successful subscribe, and removed as soon as an
     * unsubscribe is sent.
     */
    private val subscribedUserIds = HashSet<String>() // sdk subscribe cache
    private val listeners   = CopyOnWriteArraySet<StatusListener>()
    /**
     * Keeps the connection listener from being added twice to IMEvent.
     */
    private var connListenerRegistered = false
    private var chatScopeUserId: String? = null
    /**
     * This is a var because clear and destroy swap in a new token after cancelling the old one.
     */
    private var cancelToken = SafeOnBase.CancelToken()

    init { ensureConnListener() }

    /**
     * The first status for a user always notifies, because old is null. Example: with 1 cached, a
     * new 1 returns early; a new 0 is stored and listeners get 0.
     */
    private fun cacheAndNotify(userId: String, status: Int) {
        val old = statusCache[userId]
        if (old != null && old == status) return
        statusCache[userId] = status
        XLog.d(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + userId + H9b2be54f._se_v1("").intern() + old +
                H9b2be54f._se_v1("").intern() + status
        )
        // Listeners run synchronously on whatever thread delivered the status.
        listeners.forEach { it.onUserOnlineStatusChanged(userId, status) }
    }

    private fun ensureConnListener() {
        if (connListenerRegistered) return
        connListenerRegistered = true
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnecting() {}
            override fun onConnectSuccess() {
                XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                synchronized(lock) {
                    // Emptying the confirmed set makes the next diff treat every target id as new,
                    // so the whole scope is subscribed again on the new connection.
                    subscribedUserIds.clear()
                    recomputeSubscriptionsLocked()
                }
                // This is called after the lock is released; it re-reads statuses for ids that are
                // currently confirmed.
                refreshSubscribedStatuses()
            }

            override fun onConnectFailed(code: Int, error: String?) {}
            override fun onKickedOffline() {}
            override fun onUserTokenExpired() {}
            override fun onUserTokenInvalid(reason: String?) {}
        })
    }

    /**
     * The caller must hold lock. Example: list {a,b}, chat c and subscribed {b,d} give target
     * {a,b,c}, so unsubscribe gets [d] first and then subscribe gets [a,c].
     */
    private fun recomputeSubscriptionsLocked() {
        val target = HashSet<String>()
        target.addAll(listScopeUserIds)
        if (!TextUtils.isEmpty(chatScopeUserId)) {
            target.add(chatScopeUserId!!)
        }
        // Ids still waiting for a subscribe result are not in subscribedUserIds, so a recompute
        // before the result arrives sends them again.
        val toSubscribe = target.filter { it !in subscribedUserIds }
        val toUnsubscribe = subscribedUserIds.filter { it !in target }
        if (toUnsubscribe.isNotEmpty()) unsubscribeSdk(toUnsubscribe)
        if (toSubscribe.isNotEmpty()) subscribeSdk(toSubscribe)
    }

    private fun subscribeSdk(userIds: List<String>?) {
        if (userIds.isNullOrEmpty()) return
        val tag = H9b2be54f._se_v1("").intern()
        if (!ImSdkReadiness.isLoggedForNativeApis) {
            // The ids are copied and the call is handed to runWhenLogged, so the subscription
            // waits until the native APIs report logged in.
            val pending = ArrayList(userIds)
            XLog.w(tag, H9b2be54f._se_v1("").intern() + pending.size)
            ImSdkReadiness.runWhenLogged({ subscribeSdk(pending) }, H9b2be54f._se_v1("").intern())
            return
        }
        XLog.d(tag, H9b2be54f._se_v1("").intern() + userIds.size)
        SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + userIds.size)
        OpenIMClient.getInstance()
            .userInfoManager
            .subscribeUsersOnlineStatus(
                SafeOnBase.bindGlobalWithToken(cancelToken, { res ->
                    synchronized(lock) {
                        // A failed request only logs, so its ids stay out of the confirmed set and
                        // the next recompute requests them again.
                        subscribedUserIds.addAll(userIds)
                    }
                    XLog.d(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() + userIds.size +
                            H9b2be54f._se_v1("").intern() + (res?.size ?: 0)
                    )
                    // Initial statuses in the response take the same cache-and-notify path as
                    // pushed updates.
                    res?.forEach { onUserStatusChanged(it) }
                }, { code, error ->
                    XLog.w(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + error +
                            H9b2be54f._se_v1("").intern() + userIds
                    )
                }),
                userIds,
            )
    }

    private fun unsubscribeSdk(userIds: List<String>?) {
        if (userIds.isNullOrEmpty()) return
        OpenIMClient.getInstance()
            .userInfoManager
            .unsubscribeOnlineUsersStatus(
                SafeOnBase.bindGlobalWithToken(cancelToken, { _ -> }, { code, error ->
                    XLog.w(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + error
                    )
                }),
                userIds,
            )
        // The local set and cached statuses are dropped right after the request, without waiting
        // for its result, so getStatus returns null for these users.
        synchronized(lock) {
            subscribedUserIds.removeAll(userIds)
        }
        userIds.forEach { statusCache.remove(it) }
    }

    // -------- public API --------

    /** Registers a global status listener. */
    fun addListener(listener: StatusListener?) {
        if (listener != null) listeners.add(listener)
    }

    fun removeListener(listener: StatusListener?) {
        if (listener != null) listeners.remove(listener)
    }

    /** Resets the list-scope user ids and recomputes the subscription */
    fun updateListScopeUserIds(userIds: List<String>?) {
        // A null list empties the list scope; empty ids are skipped and duplicates collapse in the
        // set.
        synchronized(lock) {
            listScopeUserIds.clear()
            userIds?.forEach {
                val v = it
                if (!TextUtils.isEmpty(v)) listScopeUserIds.add(v)
            }
            recomputeSubscriptionsLocked()
        }
    }

    /** Sets the chat-scope user to subscribe; null or empty clears it */
    fun setChatScopeUser(userId: String?) {
        synchronized(lock) {
            // An empty string is stored as null, so it adds nothing to the target set.
            chatScopeUserId = if (TextUtils.isEmpty(userId)) null else userId
            recomputeSubscriptionsLocked()
        }
    }

    /** Cancels pending callbacks and clears scopes, subscriptions and cache; listeners are kept */
    fun clear() {
        // Only local state is reset and no unsubscribe request is sent; the connection listener
        // stays registered.
        cancelToken.cancel()
        cancelToken = SafeOnBase.CancelToken()
        synchronized(lock) {
            listScopeUserIds.clear()
            subscribedUserIds.clear()
            chatScopeUserId = null
            statusCache.clear()
        }
    }

    /**
     * Does the same as clear and also removes every listener.
     */
    fun destroy() {
        cancelToken.cancel()
        cancelToken = SafeOnBase.CancelToken()
        listeners.clear()
        synchronized(lock) {
            listScopeUserIds.clear()
            subscribedUserIds.clear()
            chatScopeUserId = null
            statusCache.clear()
        }
    }

    fun getStatus(userId: String?): Int? {
        if (TextUtils.isEmpty(userId)) return null
        return statusCache[userId]
    }

    /**
     * An unknown status counts as offline.
     */
    fun isOnline(userId: String?): Boolean =
        getStatus(userId) == STATUS_ONLINE

    /** Reads the current status of all subscribed users */
    fun refreshSubscribedStatuses() {
        synchronized(lock) {
            // The emptiness check holds the lock, but the SDK request is made outside it.
            if (subscribedUserIds.isEmpty()) return
        }
        OpenIMClient.getInstance()
            .userInfoManager
            .getSubscribeOnlineUsersStatus(
                SafeOnBase.bindGlobalWithToken(cancelToken, { list -> list?.forEach(::onUserStatusChanged) }, { code, error ->
                    XLog.w(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + error
                    )
                }),
            )
    }

    /**
     * This is the entry point for status pushes; null objects and empty user ids are ignored.
     */
    fun onUserStatusChanged(onlineStatus: UsersOnlineStatus?) {
        if (onlineStatus == null) return
        val uid = onlineStatus.userID
        if (TextUtils.isEmpty(uid)) return
        cacheAndNotify(uid, onlineStatus.status)
    }
}

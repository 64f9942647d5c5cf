/*
 * Keeps an in-memory set of system-user ids, replaced whole by apply or by a fetch from
 * UserRepository, and answers membership checks from that set alone. refresh launches refreshSync
 * on a background scope, and the mutex makes overlapping refreshes run one after another.
 */
package com.telrotro.shybase.user

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 系统用户 uid 缓存。只存 uid 集合，布尔判定时纯本地匹配。
 */
object SystemUserManager {
    private const val TAG = "SystemUserManager"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    /**
     * Volatile so any thread sees the newest set; writers always swap in a whole new set rather
     * than changing the old one.
     */
    @Volatile
    private var uids: Set<String> = emptySet()

    /** 用传入的列表覆盖缓存（去掉首尾空白，丢弃空串）。 */
    fun apply(ids: Collection<String?>?) {
        // Example: [" a ", null, "", "a"] becomes {"a"}, and a null collection empties the cache.
        uids = ids?.map { it?.trim() ?: "" }?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
    }

    fun clear() {
        uids = emptySet()
    }

    /** 同步判定：完全依赖本地缓存。 */
    fun isSystemUser(userId: String?): Boolean {
        val id = userId?.trim() ?: ""
        return id.isNotEmpty() && uids.contains(id)
    }

    /** 异步刷新。 */
    fun refresh() {
        scope.launch { refreshSync() }
    }

    /** 挂起版刷新，返回最新集合；失败时返回原有缓存。 */
    suspend fun refreshSync(): Set<String> = mutex.withLock {
        withContext(Dispatchers.IO) {
            try {
                val list = UserRepository.systemUserUids(Parameter())
                apply(list)
            } catch (e: Exception) {
                val message = StringDecoder._se_v1("").intern()
                XLog.e(StringDecoder._se_v1("").intern(), message, e)
            }
            // Read after the try, so a failed fetch returns the previous set unchanged.
            uids
        }
    }

    /** 返回当前缓存的集合。 */
    fun snapshot(): Set<String> = uids
}

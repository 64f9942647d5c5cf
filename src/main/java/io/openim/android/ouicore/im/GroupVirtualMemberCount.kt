/*
 * Adds a per-group virtual count, fetched through the replaceable fetchVirtualCount hook and
 * cached in memory, to a group's real member count when the resource flag is on. prefetch launches
 * refresh on a main-thread scope and calls back only when the cached value changed, while display
 * reads the cache synchronously and treats a missing entry as 0. Each refresh stores its result
 * until clearCache empties the map.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Adds a cached, fetched virtual member count to a group's real member count when enabled.
 */
object GroupVirtualMemberCount {
    private const val TAG = ""
    private val cache = ConcurrentHashMap<String, Int>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun isEnabled(): Boolean =
        BaseApp.inst().resources.getBoolean(R.bool.config_group_virtual_member_count)

    fun clearCache() {
        cache.clear()
    }

    /**
     * Negative inputs count as zero, so total(-3, 5) is 5.
     */
    fun total(realCount: Int, virtualCount: Int): Int =
        realCount.coerceAtLeast(0) + virtualCount.coerceAtLeast(0)

    fun display(groupId: String?, realCount: Int): Int {
        if (!isEnabled() || groupId.isNullOrBlank()) {
            return realCount.coerceAtLeast(0)
        }
        return total(realCount, cache[groupId] ?: 0)
    }

    fun prefetch(groupId: String?, onUpdated: () -> Unit) {
        if (!isEnabled() || groupId.isNullOrBlank()) return
        scope.launch {
            val before = cache[groupId]
            refresh(groupId)
            // before is null for an uncached group, so even a first fetch returning 0 fires
            // onUpdated.
            if (cache[groupId] != before) onUpdated()
        }
    }

    suspend fun refresh(groupId: String): Int {
        if (!isEnabled() || groupId.isBlank()) return 0
        // On failure keep the previously cached value (or 0)
        val value = runCatching {
            fetchVirtualCount(groupId).coerceAtLeast(0)
        }.onFailure { e ->
            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + groupId, e)
        }.getOrElse { cache[groupId] ?: 0 }
        cache[groupId] = value
        return value
    }

    /**
     * Returns 0 until replaced, and Volatile makes a replacement visible across threads.
     */
    @Volatile
    var fetchVirtualCount: suspend (String) -> Int = { 0 }
}

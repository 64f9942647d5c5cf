/*
 * Fetches the current user's info from MineRepository and stores it in UserCache. refresh fires
 * refreshSync on a background scope, and the mutex makes overlapping fetches run one after
 * another, so cache writes happen one at a time.
 */
package com.telrotro.shybase.user

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 当前用户信息的拉取器，拉取结果写入 UserCache。
 */
object UserCurrentFetcher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    /** 异步版刷新 */
    fun refresh() {
        scope.launch { refreshSync() }
    }

    /** 挂起版刷新：失败时返回 null */
    suspend fun refreshSync(): MineUseInfo? = mutex.withLock {
        withContext(Dispatchers.IO) {
            try {
                val info = MineRepository.getUserInfo()
                // The cache is written only on success. On an exception the cached user is left as
                // it was and null is returned.
                UserCache.getInstance().setUser(info)
                info
            } catch (e: Exception) {
                XLog.e(e)
                null
            }
        }
    }
}

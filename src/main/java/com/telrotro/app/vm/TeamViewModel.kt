/*
 * Keeps the team screen's state in one StateFlow that three separate loaders write to: a paged
 * member list, a team summary for a level read from resources, and the current user's profile. In
 * fetchMembers, page 1 resets the list and cancels any earlier load, while later pages are refused
 * during a running load. fetchNextPage continues from the stored page and level.
 */
package com.telrotro.app.vm

import androidx.lifecycle.viewModelScope
import com.telrotro.app.R
import com.telrotro.app.debug.TeamMockDataProvider
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.repository.TeamRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 团队页：拉成员、总览等（见 [useMockData] / [MOCK_NETWORK_DELAY_MS]）。
 */
class TeamViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(TeamUiState())
    val uiState = _uiState.asStateFlow()
    /**
     * Set for the whole member load and cleared in finally. It only blocks requests with page > 1,
     * so a page-1 refresh can always start.
     */
    private var isLoadingMembers = false
    private var membersJob: Job? = null
    /**
     * Level of the latest fetchMembers call, reused by fetchNextPage so that following pages stay
     * on that level.
     */
    private var currentLevel = 1

    private fun agentOverviewLevel(): Int =
        BaseApp.inst().resources.getInteger(R.integer.config_team_agent_overview_level)

    private fun useMockData(): Boolean = false

    /**
     * 拉取团队成员分页列表（每页 20 条）。
     */
    fun fetchMembers(page: Int, level: Int) {
        if (page > 1 && isLoadingMembers) return
        currentLevel = level
        isLoadingMembers = true
        // Cancelling the previous load keeps an older response from overwriting a newer page 1 or
        // a different level.
        membersJob?.cancel()
        membersJob = viewModelScope.launch {
            try {
                if (page == 1) {
                    _uiState.update {
                        it.copy(
                            pageStatus = 0,
                            teamMembers = null,
                            membersLevel = level,
                            currentPage = 0,
                            hasMore = false
                        )
                    }
                }
                if (useMockData()) {
                    delay(MOCK_NETWORK_DELAY_MS)
                }
                val data = if (useMockData()) {
                    TeamMockDataProvider.teamMembers(page, level)
                } else {
                    TeamRepository.getTeamMembers(page, 20, level)
                }
                val hasMock = useMockData()
                // More pages exist if the server says so or if the total exceeds the pages loaded
                // at 20 each. With total 45 this is true after page 2 (45 > 40) and false after
                // page 3 (45 > 60 fails), unless the flag is set.
                _uiState.update {
                    it.copy(
                        pageStatus = if (page == 1 && data.list.isEmpty()) 2 else 1,
                        teamMembers = data,
                        membersLevel = level,
                        currentPage = page,
                        hasMore = data.hasMore || data.total > page * 20
                    )
                }
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation by a newer load end without setting an error status
                // or posting a message.
                throw e
            } catch (e: Exception) {
                XLog.e(e)
                // Only page 1 gets status 3, so a failed later page leaves the list already shown.
                if (page == 1) _uiState.update { it.copy(pageStatus = 3) }
                // A ServiceException without a message becomes empty, which, like a null or blank
                // message, falls back to the generic string.
                val message = if (e is ServiceException) e.message ?: "" else e.message
                // 空白或缺失的错误信息回退为通用提示
                errorMsg.postValue(
                    message?.takeIf { it.isNotBlank() }
                        ?: BaseApp.inst().getString(R.string.error_unknown)
                )
            } finally {
                isLoadingMembers = false
            }
        }
    }

    fun fetchNextPage() {
        val s = _uiState.value
        if (s.hasMore && !isLoadingMembers) {
            fetchMembers(s.currentPage + 1, currentLevel)
        }
    }

    fun fetchTeamInfo() {
        launch {
            val teamInfo = if (useMockData()) {
                TeamMockDataProvider.teamInfo()
            } else {
                TeamRepository.getTeamInfo(agentOverviewLevel())
            }
            _uiState.update { it.copy(teamInfo = teamInfo) }
        }
    }

    /**
     * 个人信息：先用 [UserCache] 中的缓存，再以 [UserCurrentFetcher.refreshSync] 的结果更新。
     */
    fun fetchUserInfo() {
        launch(false) {
            val cached = UserCache.getInstance().getUser()
            if (cached != null) {
                _uiState.update { it.copy(userInfo = cached) }
            }
            // The refreshed profile replaces the cached one only when non-null, so a failed
            // refresh keeps the cached profile shown.
            UserCurrentFetcher.refreshSync()?.let { w ->
                _uiState.update { it.copy(userInfo = w) }
            }
        }
    }

    companion object {
        /**
         * 仅 Mock：模拟单次网络延迟（毫秒）。
         */
        private const val MOCK_NETWORK_DELAY_MS = 400L
    }
}

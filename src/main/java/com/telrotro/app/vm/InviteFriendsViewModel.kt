/*
 * Holds the invite-friends screen state in one StateFlow, which each loader updates by copying the
 * current InviteFriendsUiState with only its own fields changed. Loaders run through
 * BaseViewModel.launch and fetch from the mine, team or sign repositories or the current-user
 * fetcher, then write their results into the state. Because every update copies the latest value,
 * loaders can finish in any order without erasing fields they don't set. resolveDownloadUrl builds
 * the download link, both from a config passed in and from one fetched from the server.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.repository.SignRepository
import com.telrotro.shybase.repository.TeamRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.BaseApp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class InviteFriendsViewModel : BaseViewModel() {

    /**
     * Private mutable source; observers only get the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(InviteFriendsUiState())
    val uiState: StateFlow<InviteFriendsUiState> = _uiState.asStateFlow()

    /**
     * 用 appConfig.im_android_download_url 作分享链接，为空时降级用 share_url；
     * 链接不以指定前缀开头时补上前缀。
     */
    private fun resolveDownloadUrl(config: AppConfig): String {
        // A non-blank Android URL always wins, and share_url is read only when it is blank after
        // trimming.
        val androidUrl = config.im_android_download_url.trim()
        // prefix and scheme come from StringDecoder and are interned. A URL that already starts
        // with scheme, ignoring case, is kept as is; any other URL gets prefix added in front.
        val prefix = StringDecoder._se_v1("").intern()
        val scheme = StringDecoder._se_v1("").intern()

        if (androidUrl.isNotEmpty()) {
            return if (androidUrl.startsWith(scheme, ignoreCase = true)) androidUrl
                   else "$prefix$androidUrl"
        }

        val shareUrl = config.share_url.trim()
        // When both links are blank, the result is an empty string with no prefix added.
        if (shareUrl.isEmpty()) return ""
        return if (shareUrl.startsWith(scheme, ignoreCase = true)) shareUrl
               else "$prefix$shareUrl"
    }

    /**
     * 根据传入的 AppConfig 更新下载链接
     */
    fun loadDownloadUrl(config: AppConfig) {
        _uiState.update { it.copy(downloadUrl = resolveDownloadUrl(config)) }
    }

    /**
     * 通过 Repository 从服务端拉取 AppConfig 并更新下载链接
     */
    fun loadDownloadUrlFromServer() {
        launch(false) {
            val config = MineRepository.getConfig()
            _uiState.update { it.copy(downloadUrl = resolveDownloadUrl(config)) }
        }
    }

    /**
     * 通过 Repository 加载团队统计（[TeamRepository.getTeamInfo]）
     */
    fun loadTeamInfo() {
        launch(false) {
            // The overview level is read from a resource integer rather than passed in by the
            // caller.
            val teamInfoLevel = BaseApp.inst().resources.getInteger(R.integer.config_team_agent_overview_level)
            val teamInfo = TeamRepository.getTeamInfo(teamInfoLevel)
            _uiState.update { it.copy(teamInfo = teamInfo) }
        }
    }

    /**
     * 按 [level]（默认 1）拉取第一页成员，最多 8 人；
     * 团队统计尚未加载时先通过 [TeamRepository.getTeamInfo] 拉取。
     */
    fun loadTeamPreview(level: Int = 1) {
        launch(false) {
            val teamInfoLevel = BaseApp.inst().resources.getInteger(R.integer.config_team_agent_overview_level)
            // Reuses teamInfo already held in state and fetches it only when it is null, for
            // example when loadTeamInfo has not completed yet.
            val overview = _uiState.value.teamInfo ?: TeamRepository.getTeamInfo(teamInfoLevel)
            // Always requests page 1 with at most 8 members. teamLevel records which level this
            // page belongs to.
            val page = TeamRepository.getTeamMembers(1, 8, level)
            _uiState.update {
                it.copy(
                    teamInfo = overview,
                    teamMembers = page,
                    teamLevel = level
                )
            }
        }
    }

    /**
     * 通过统一用户态入口刷新当前用户信息
     */
    fun loadUserInfo(showLoading: Boolean = false) {
        launch(showLoading) {
            val info = UserCurrentFetcher.refreshSync()
            // pageStatus becomes 1 only after refreshSync returns; if the call throws, this update
            // is never reached.
            _uiState.update { it.copy(pageStatus = 1, userInfo = info) }
        }
    }

    /**
     * 加载 VIP 等级列表，按等级升序排列
     */
    fun loadVipLevelList() {
        launch(false) {
            // Sorted ascending by level, so server levels 3, 1, 2 are stored as 1, 2, 3.
            val list = SignRepository.getVipLevelList()
                .list
                .sortedBy { it.level }
            _uiState.update {
                it.copy(vipLevelList = list)
            }
        }
    }
}

/*
 * Loads the recent-meeting list for the meeting home screen and publishes it as a
 * MeetingListUiState through uiState. load launches a block that sets pageStatus to 0 and fetches
 * page 1 from the repository. Non-empty server rows replace the local store and are shown;
 * otherwise the stored snapshot is shown. The handler lambda given to launch also shows the
 * snapshot, and both paths end with pageStatus 1.
 */
package com.telrotro.app.vm

import android.app.Application
import com.telrotro.app.ui.meeting.MeetingFormat
import com.telrotro.shybase.meeting.MeetingLocalStore
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 会议主页 ViewModel：只管载入最近会议列表。
 *
 * 载入策略：
 * - 服务器最新 5 条整体覆盖本地快照；
 * - 服务器失败或无数据时回落本地快照。
 */
class MeetingListViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(MeetingListUiState())
    val uiState: StateFlow<MeetingListUiState> = _uiState.asStateFlow()

    /** 进场载入：先取服务器最新列表，服务器失败或为空则回落本地快照。 */
    fun load(app: Application) {
        launch(
            false,
            { _ ->
                // 出错时回落本地快照并结束载入。
                val snapshot = MeetingLocalStore.load(app)
                // Setting pageStatus to 1 here ends the loading state even when the block throws
                // outside runCatching, for example in a local store call.
                _uiState.update { it.copy(pageStatus = 1, rooms = snapshot) }
            },
        ) {
            // Resets to 0 on each call, so a repeated load shows loading again while the previous
            // rooms stay in state until replaced.
            _uiState.update { it.copy(pageStatus = 0) }
            // 只取最近 5 条（第 1 页即最新）。
            val serverRows = runCatching {
                // runCatching turns repository or mapping exceptions into null, so a failed
                // request takes the same snapshot fallback as an empty list instead of reaching
                // launch's handler.
                MeetingRepository.history(1, FIRST_PAGE_SIZE)
                    .list
                    .map(MeetingFormat::toRoom)
            }.getOrNull()
            // 服务器有数据则覆盖本地快照，无数据或失败才回落本地快照。
            val merged = if (!serverRows.isNullOrEmpty()) {
                MeetingLocalStore.replaceAll(app, serverRows)
                serverRows
            } else {
                MeetingLocalStore.load(app)
            }
            _uiState.update { it.copy(pageStatus = 1, rooms = merged) }
        }
    }

    companion object {
        /** 服务器分页取最新 5 条（第 1 页即最新）。 */
        const val FIRST_PAGE_SIZE = 5
    }
}

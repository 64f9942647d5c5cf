package com.telrotro.app.vm

import com.telrotro.shybase.model.MeetingRoom

/**
 * 会议主页 UI 状态：
 * - [pageStatus]：载入期间为 0，载入结束（成功或失败）后置 1。
 * - [rooms]：最近会议列表（服务器最新 5 条，失败或为空时为本地快照）。
 */
data class MeetingListUiState(
    val pageStatus: Int = 0,
    val rooms: List<MeetingRoom> = emptyList(),
)

/*
 * Holds friend broadcast list screen state; every field has a default, and taskList stays null
 * until set.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.FriendBroadcastTaskListResponse

data class FriendBroadcastUiState(
    val pageStatus: Int = 0,
    val taskList: FriendBroadcastTaskListResponse? = null,
    val taskListPage: Int = 0,
    val isRefreshing: Boolean = false
)

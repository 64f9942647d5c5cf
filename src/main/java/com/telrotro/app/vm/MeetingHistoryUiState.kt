/*
 * Meeting history paging state, starting at page zero with five items per page and null records.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MeetingHistoryItem

data class MeetingHistoryUiState(
    val recordsPage: Int = 0,
    val records: List<MeetingHistoryItem>? = null,
    val total: Long = 0L,
    val pageSize: Int = 5,
    val loadFailed: Boolean = false,
)

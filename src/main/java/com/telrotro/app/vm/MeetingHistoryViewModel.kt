/*
 * Fetches one page of meeting history and publishes it through a read-only StateFlow; each load
 * sets the requested page and then either the fetched list or a failure flag.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MeetingHistoryViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 5
    }

    private val _uiState = MutableStateFlow(MeetingHistoryUiState())
    val uiState: StateFlow<MeetingHistoryUiState> = _uiState.asStateFlow()

    fun load(page: Int) {
        // The first argument is true only for page 1; on failure, total and pageSize keep their
        // previous values.
        launch(page == 1,
            { e ->
                // Clear the current list while the requested page loads
                _uiState.update { it.copy(recordsPage = page, records = null, loadFailed = true) }
            },
            {
                val result = MeetingRepository.history(page, PAGE_SIZE)
                // A non-positive pageSize in the response falls back to PAGE_SIZE, so 0 becomes 5.
                _uiState.update {
                    it.copy(
                        recordsPage = page,
                        records = result.list,
                        total = result.total,
                        pageSize = result.pageSize.takeIf { s -> s > 0 } ?: PAGE_SIZE,
                        loadFailed = false,
                    )
                }
            }
        )
    }
}

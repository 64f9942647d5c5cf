/*
 * Loads lucky wheel records one page at a time from BigWheelRepository and publishes them as a
 * StateFlow of LuckyWheelRecordsUiState. Each load keeps only the fetched items that fit the
 * selected tab, using the companion's status rules, and then stores them. selectTab only changes
 * the tab and resets page to 0. It starts no fetch.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.repository.BigWheelRepository
import com.telrotro.shybase.vm.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LuckyWheelRecordsViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(LuckyWheelRecordsUiState())
    val uiState: StateFlow<LuckyWheelRecordsUiState> = _uiState.asStateFlow()

    fun loadRecords(page: Int) {
        // Only the first page shows the loading indicator, and later pages load silently.
        launch(showLoading = page == 1) {
            val rp = BigWheelRepository.getRecords(page, PAGE_SIZE)
            // The tab is read after the fetch returns, so a tab switched during the request still
            // applies.
            val filtered = filterByTab(rp.list, _uiState.value.tab)
            _uiState.update {
                // Records replace the previous page and are not appended. rawPageSize keeps the
                // unfiltered count, which can be larger than the size of records.
                it.copy(
                    records = filtered,
                    page = page,
                    rawPageSize = rp.list.size,
                    total = rp.total,
                )
            }
        }
    }

    fun selectTab(tab: LuckyWheelRecordTab) {
        if (_uiState.value.tab == tab) return
        _uiState.update { it.copy(tab = tab, page = 0) }
    }

    companion object {
        const val PAGE_SIZE = 20

        fun filterByTab(
            list: List<BigWheelRecordItem>,
            tab: LuckyWheelRecordTab,
        ): List<BigWheelRecordItem> = when (tab) {
            LuckyWheelRecordTab.ALL -> list
            LuckyWheelRecordTab.IN_PROGRESS -> list.filter { isInProgress(it) }
            LuckyWheelRecordTab.DONE -> list.filter { isDone(it) }
        }

        fun isInProgress(item: BigWheelRecordItem): Boolean {
            if (item.isWinning != 1) return false
            return !isDone(item)
        }

        /* 非中奖记录或特定奖励类型归为已完成；否则 status≥5 或 status=3。 */
        fun isDone(item: BigWheelRecordItem): Boolean {
            if (item.isWinning != 1) return true
            val rt = item.rewardType.lowercase()
            if (rt == H9b2be54f._se_v1("").intern() ||
                rt == H9b2be54f._se_v1("").intern() ||
                rt == H9b2be54f._se_v1("").intern()
            ) return true
            // For example, a winning item with status 4 and any other reward type is not done, so
            // the IN_PROGRESS tab lists it.
            return item.status == 3 || item.status >= 5
        }
    }
}

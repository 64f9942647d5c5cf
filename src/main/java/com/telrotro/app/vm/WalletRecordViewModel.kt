/*
 * Keeps the wallet screen's balance, record types and record pages in one StateFlow, replacing the
 * whole WalletRecordUiState by copy on each change. loadBalance refreshes the current user,
 * loadTypes fetches record types, and loadRecords fetches one page, from withdrawRecord when api
 * equals the StringDecoder constant and from financeRecord otherwise. Each loadRecords call
 * cancels the previous fetch and takes a new request id. A result is applied only while its id is
 * the latest and the stored query still matches, so an older response cannot overwrite a newer
 * query. Record failures are reported through errorMsg.
 */
package com.telrotro.app.vm

import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WalletRecordViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(WalletRecordUiState())
    val uiState: StateFlow<WalletRecordUiState> = _uiState.asStateFlow()

    private var recordsJob: Job? = null
    /**
     * Incremented on every loadRecords call; each fetch captures its value and compares it again
     * after suspending.
     */
    private var recordsRequestId = 0

    fun loadBalance() {
        launch(false) {
            // Page status: 0 while loading, 1 when loaded, 3 when the refresh returned nothing
            _uiState.update { it.copy(pageStatus = 0) }
            // A null refresh leaves userInfo and balance as they were and only sets status 3.
            val info = UserCurrentFetcher.refreshSync()
            if (info != null) {
                _uiState.update {
                    it.copy(pageStatus = 1, userInfo = info, balance = info.balance)
                }
            } else {
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun loadRecords(
        api: String,
        page: Int,
        type: Int = 0,
        startDate: String = "",
        endDate: String = "",
        keyword: String = ""
    ) {
        // Captured before launching so the result can later be checked against the query stored in
        // the state.
        val query = WalletRecordQuery(api, type, startDate, endDate, keyword)
        recordsJob?.cancel()
        // Cancellation is cooperative, so a cancelled fetch may still return. For example, call A
        // takes id 1 and call B takes id 2; A's late result then sees 1 != 2 and is dropped.
        val requestId = ++recordsRequestId

        // The first page clears the list belonging to the selected record kind
        _uiState.update { current ->
            current.copy(
                records = if (api == StringDecoder._se_v1("").intern() || page > 1) current.records else null,
                withdrawalRecords = if (api != StringDecoder._se_v1("").intern() || page > 1) {
                    current.withdrawalRecords
                } else {
                    null
                },
                recordsQuery = query,
                recordApi = query.api,
                recordType = query.type
            )
        }

        recordsJob = viewModelScope.launch {
            try {
                if (api == StringDecoder._se_v1("").intern()) {
                    val result = MineRepository.withdrawRecord(page, startDate, endDate)
                    if (requestId != recordsRequestId) return@launch
                    _uiState.update { current ->
                        if (current.recordsQuery?.matches(query) == true) {
                            walletRecordSuccessState(
                                current,
                                query,
                                page,
                                withdrawalRecords = result,
                            )
                        } else {
                            current
                        }
                    }
                } else {
                    val result = MineRepository.financeRecord(
                        api,
                        page,
                        type,
                        startDate,
                        endDate,
                        keyword,
                    )
                    if (requestId != recordsRequestId) return@launch
                    _uiState.update { current ->
                        if (current.recordsQuery?.matches(query) == true) {
                            walletRecordSuccessState(
                                current,
                                query,
                                page,
                                records = result,
                            )
                        } else {
                            current
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Errors from superseded requests are dropped without a message.
                if (requestId != recordsRequestId) return@launch
                XLog.e(e)
                // A ServiceException with a null message becomes empty text, and blank text falls
                // back to error_unknown, so null becomes "" and then the localized unknown-error
                // string.
                val err = if (e is ServiceException) e.message ?: "" else e.message
                errorMsg.postValue(
                    err?.takeIf { it.isNotBlank() } ?: BaseApp.inst().getString(R.string.error_unknown)
                )
            }
        }
    }

    fun loadTypes() {
        launch(false) {
            // Overwrites recordTypes and leaves pageStatus untouched.
            val result = MineRepository.getTypes()
            _uiState.update { it.copy(recordTypes = result) }
        }
    }
}

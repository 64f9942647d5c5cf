/*
 * Drives a sign-in screen by combining user info, sign-in summary, a month calendar and a paged
 * list of sign-in records into one state flow, plus a one-shot event for the outcome of a sign-in.
 * Each fetch runs in its own coroutine through the base launch helper and writes only its own
 * slice of the state with update, so the fetches can finish in any order without overwriting each
 * other. A successful sign-in or makeup sign starts every fetch again. Record paging is tracked by
 * a page counter and a busy flag kept outside the flow.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.model.MySignInfoResponse
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.SignRecordDay
import com.telrotro.shybase.model.SignRecordItem
import com.telrotro.shybase.model.SignRecordListItem
import com.telrotro.shybase.model.SignRecordListResponse
import com.telrotro.shybase.model.SignResult
import com.telrotro.shybase.model.SignRewardResponse
import com.telrotro.shybase.model.SignSummary
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.repository.SignRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(SignUiState())
    val uiState: StateFlow<SignUiState> = _uiState.asStateFlow()

    val signResult = SingleLiveEvent<SignResult>()

    /**
     * Set before the four fetches start, so any later call to loadInitialIfNeeded does nothing,
     * whatever those fetches return.
     */
    private var initialLoaded = false
    /**
     * Last page whose records were merged into state; fetchNextSignRecordPage asks for the one
     * after it.
     */
    private var signRecordPage = 1
    /**
     * Busy flag that lets only one record-list request run at a time; every request that starts
     * clears it on success and on error.
     */
    private var isLoadingSignRecords = false

    fun loadInitialIfNeeded() {
        if (initialLoaded) return
        initialLoaded = true
        fetchUserInfo()
        fetchSignInfo()
        fetchSignCalendar()
        fetchSignRecordList(refresh = true)
    }

    fun fetchUserInfo() {
        launch(false) {
            UserCurrentFetcher.refreshSync()?.let { info ->
                _uiState.update { it.copy(userInfo = info) }
            }
        }
    }

    fun fetchSignInfo() {
        // pageStatus moves to 0 while loading, 1 on success and 3 on failure, and only this fetch
        // changes it.
        launch(false, onError = {
            _uiState.update { state -> state.copy(pageStatus = 3) }
        }) {
            _uiState.update { it.copy(pageStatus = 0) }
            val response = SignRepository.getMySignInfo()
            _uiState.update { state ->
                state.copy(
                    pageStatus = 1,
                    signInfo = response.toSignInfo(state.signInfo.records, state.signInfo.calendarDays)
                )
            }
        }
    }

    fun fetchSignCalendar(month: String = currentMonth()) {
        launch(false, onError = {
            // 签到日历失败不阻塞主流程
        }) {
            val response = SignRepository.getSignRecords(month)
            _uiState.update { state ->
                state.copy(
                    signInfo = state.signInfo.copy(calendarDays = response.records)
                )
            }
        }
    }

    /**
     * refresh defaults to true for page 1, so a first-page load replaces the list and any later
     * page is appended.
     */
    fun fetchSignRecordList(page: Int = 1, pageSize: Int = SIGN_RECORD_PAGE_SIZE, refresh: Boolean = page == 1) {
        // A call made while another request is running is dropped, not queued, including the
        // refresh requested after a sign-in.
        if (isLoadingSignRecords) return
        isLoadingSignRecords = true
        launch(false, onError = {
            isLoadingSignRecords = false
        }) {
            val response = SignRepository.getSignRecordList(page = page, pageSize = pageSize)
            val pageItems = response.toRecordItems()
            _uiState.update { state ->
                val mergedRecords = if (refresh) {
                    pageItems
                } else {
                    state.signInfo.records + pageItems
                }
                // Uses the server total when it is positive: with total 12 and page size 5, page 2
                // gives 12 > 10, so more remain, and page 3 gives 12 > 15, so none remain. With no
                // total, a full page of 5 items is taken to mean more may follow, while 3 items
                // ends paging.
                val hasMore = if (response.total > 0) {
                    response.total > page * pageSize
                } else {
                    pageItems.size >= pageSize
                }
                state.copy(
                    signInfo = state.signInfo.copy(records = mergedRecords),
                    signRecordHasMore = hasMore
                )
            }
            // The page counter advances only after a successful merge, so a failed request is
            // retried with the same page number.
            signRecordPage = page
            isLoadingSignRecords = false
        }
    }

    fun fetchNextSignRecordPage() {
        if (!_uiState.value.signRecordHasMore || isLoadingSignRecords) return
        fetchSignRecordList(page = signRecordPage + 1, refresh = false)
    }

    fun fetchVipLevelList() {
        launch(false, onError = {
            // VIP 列表失败不阻塞签到页
        }) {
            val levels: List<UserLevelInfo> = SignRepository.getVipLevelList().list
            _uiState.update { it.copy(vipLevelList = levels) }
        }
    }

    fun signIn() {
        val info = _uiState.value.signInfo
        // Returns without a request when the loaded summary already shows today as signed.
        if (info.summary.signedToday) return

        launch(false) {
            val response = SignRepository.signIn()
            signResult.value = response.toSignResult()
            refreshAfterSignSuccess()
        }
    }

    fun makeupSign(signDate: String) {
        launch(false) {
            val response = SignRepository.signMakeup(signDate)
            signResult.value = response.toSignResult()
            // The first seven characters of signDate pick the calendar month to reload, falling
            // back to the current month when they are blank.
            val month = signDate.take(7).ifBlank { currentMonth() }
            refreshAfterSignSuccess(month)
        }
    }

    private fun refreshAfterSignSuccess(month: String = currentMonth()) {
        fetchUserInfo()
        fetchSignInfo()
        fetchSignCalendar(month)
        // Reloads records from page 1, which replaces the list and resets paging.
        fetchSignRecordList(refresh = true)
    }

    private fun MySignInfoResponse.toSignInfo(
        previousRecords: List<SignRecordItem>,
        previousCalendarDays: List<SignRecordDay>
    ): SignInfo {
        return SignInfo(
            summary = SignSummary(
                continuousDays = continuousDays,
                totalDays = totalDay,
                equityBalance = equityBalance,
                scoreBalance = scoreBalance,
                signedToday = todayIsSign == 1,
                todayScore = todayScore,
                todayEquityAward = todayEquityAward,
                todayBalanceAward = todayBalanceAward,
                totalScore = totalScore,
                totalEquityAward = totalEquityAward,
                totalBalanceAward = totalBalanceAward,
                totalSilver = totalSilver,
                totalGold = totalGold,
                activityContent = activityContent,
                activityStart = activityStart,
                activityEnd = activityEnd,
                activityConfig = activityConfig,
                bondBalance = equityBalance,
                accountBalance = accountBalance
            ),
            records = previousRecords,
            calendarDays = previousCalendarDays
        )
    }

    private fun SignRecordListResponse.toRecordItems(): List<SignRecordItem> {
        return list.map { it.toRecordItem() }
    }

    private fun SignRecordListItem.toRecordItem(): SignRecordItem {
        return SignRecordItem(
            createdAt = displayRecordTime(),
            salaryAmount = balanceAward.takeIf { it > 0 } ?: balanceReward,
            bondAmount = equityAward,
            scoreAmount = score,
            statusName = remark.ifBlank { statusName.ifBlank { "" } }
        )
    }

    /**
     * signDate 与 time 的日期部分都非空且不一致时取 signDate 的日期部分，
     * 否则依次取 time、createdAt、date，都为空时仍取 signDate 的日期部分。
     */
    private fun SignRecordListItem.displayRecordTime(): String {
        val sd = signDate.take(10)
        val t = time.take(10)
        if (sd.isBlank() || t.isBlank() || sd == t) {
            when {
                // These fallbacks return the whole string, while the signDate path returns only
                // its first ten characters.
                time.isNotBlank() -> return time
                createdAt.isNotBlank() -> return createdAt
                date.isNotBlank() -> return date
            }
        }
        return sd
    }

    private fun SignRewardResponse.toSignResult(): SignResult {
        return SignResult(
            bondAmount = equityAward,
            scoreAmount = score,
            salaryAmount = balanceAward,
            depositAward = depositAward,
            continuousDays = continuousDays,
            userLevel = userLevel,
            silverCount = silverCount,
            goldCount = goldCount
        )
    }

    private fun currentMonth(): String =
        SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault()).format(Date())

    private companion object {
        // Default page size for the record list, also used in the hasMore test.
        const val SIGN_RECORD_PAGE_SIZE = 5
    }
}

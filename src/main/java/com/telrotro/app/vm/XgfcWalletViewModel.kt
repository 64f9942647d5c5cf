/*
 * Holds the wallet screen's balances and page status in one StateFlow that the UI observes. Two
 * sources fill it: refresh pulls a FinanceWallet from MineRepository and also drives the page
 * status, while applyUser and syncUserFromCache copy balances from user info without touching the
 * status. Each update copies the prior state, so whichever source writes last decides the balance
 * fields.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class XgfcWalletViewModel : BaseViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(XgfcWalletUiState())
    val uiState: StateFlow<XgfcWalletUiState> = _uiState.asStateFlow()

    /**
     * Four wallet values fill seven fields: equityBalance goes to bond and investment, account to
     * salary and cash, depositBalance to pension and policy, and score only to score.
     */
    private fun applyWallet(w: FinanceWallet) {
        _uiState.update {
            it.copy(
                bondBalance = w.equityBalance,
                salaryBalance = w.account,
                scoreBalance = w.score,
                pensionBalance = w.depositBalance,
                cashBalance = w.account,
                investmentBalance = w.equityBalance,
                policyBalance = w.depositBalance,
            )
        }
    }

    /** 用用户信息填充各项余额 */
    fun applyUser(user: MineUseInfo?) {
        // A null user leaves the current balances as they are.
        if (user == null) return
        _uiState.update {
            it.copy(
                bondBalance = user.equity_balance,
                salaryBalance = user.balance,
                scoreBalance = user.score,
                pensionBalance = user.deposit_balance,
                cashBalance = user.balance,
                investmentBalance = user.equity_balance,
                policyBalance = user.deposit_balance,
            )
        }
    }

    fun refresh() {
        launch(showLoading = false) {
            // loadState：0 加载中，1 成功，3 失败
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                // If getWallet throws, applyWallet is skipped, so the old balances stay on screen
                // while the status becomes 3.
                val w = MineRepository.getWallet()
                applyWallet(w)
                _uiState.update { it.copy(pageStatus = 1) }
            } catch (e: Exception) {
                val message = StringDecoder._se_v1("").intern()
                XLog.e(StringDecoder._se_v1("").intern(), message, e)
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    /** 后台静默刷新用户信息，完成后同步到 UI */
    fun syncUserFromCache() {
        launch(showLoading = false) {
            // A null result ends the coroutine with no state change.
            val fresh = UserCurrentFetcher.refreshSync() ?: return@launch
            applyUser(fresh)
        }
    }
}

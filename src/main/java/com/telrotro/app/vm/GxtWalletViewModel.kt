/*
 * Keeps the wallet screen's state in a StateFlow and fills it either from a user object or from a
 * wallet fetch followed by a record fetch. Both sources pick the second balance the same way:
 * score when the resource flag is set, otherwise the deposit balance. refresh moves the page
 * status from loading to has-records, empty or error. syncUserFromCache only changes the balances
 * and leaves the status and records as they are.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GxtWalletViewModel : BaseViewModel() {

    /**
     * Read once per view model instance on first use, so later reads reuse the first value.
     */
    private val useXbfStyle: Boolean by lazy {
        BaseApp.inst().resources.getBoolean(R.bool.feature_wallet_xbf_style)
    }

    private val _uiState = MutableStateFlow(GxtWalletUiState())
    val uiState: StateFlow<GxtWalletUiState> = _uiState.asStateFlow()

    fun applyUser(user: MineUseInfo?) {
        // A null user leaves the state unchanged.
        user ?: return
        _uiState.update {
            it.copy(
                cashBalance = user.balance,
                pensionBalance = if (useXbfStyle) user.score else user.deposit_balance,
            )
        }
    }

    private fun applyWallet(wallet: FinanceWallet) {
        _uiState.update {
            it.copy(
                cashBalance = wallet.account,
                pensionBalance = if (useXbfStyle) wallet.score else wallet.depositBalance,
            )
        }
    }

    fun refresh() {
        launch(false) {
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val wallet = MineRepository.getWallet()
                // Balances are written before the record fetch, so if that fetch throws, the new
                // balances stay while the status becomes 3.
                applyWallet(wallet)
                val record = MineRepository.financeRecord(
                    StringDecoder._se_v1("").intern(),
                    1,
                    0,
                    "",
                    "",
                    "",
                )
                // An empty list gives 2 and a list of three items gives 1.
                val status = if (record.list.isEmpty()) 2 else 1
                _uiState.update {
                    it.copy(
                        pageStatus = status,
                        records = record.list,
                    )
                }
            } catch (e: Exception) {
                val message = StringDecoder._se_v1("").intern()
                XLog.e(StringDecoder._se_v1("").intern(), message, e)
                // Only the status changes here, so any earlier records stay in the state.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun syncUserFromCache() {
        launch(false) {
            // A null result from refreshSync skips the update.
            UserCurrentFetcher.refreshSync()?.let { applyUser(it) }
        }
    }
}

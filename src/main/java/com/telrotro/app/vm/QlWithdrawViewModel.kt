/*
 * Drives the withdrawal screen. load refreshes the balance and the bound withdrawal accounts into
 * a single StateFlow of UI state. applyChannel then fills the form fields from whichever stored
 * account matches the chosen bank or Alipay channel. The field values only show real accounts
 * after load has stored them, because applyChannel reads accounts from the state and never fetches
 * them. submitWithdraw sends the request and, once it returns, posts a one-shot pending record
 * through withdrawSuccess.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.utils.XLog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QlWithdrawViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(QlWithdrawUiState())
    val uiState: StateFlow<QlWithdrawUiState> = _uiState.asStateFlow()
    /**
     * One-shot event carrying the order summary shown after a withdrawal is submitted.
     */
    val withdrawSuccess = SingleLiveEvent<QlWithdrawPending>()

    fun load() {
        launch(false) {
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val mine = UserCurrentFetcher.refreshSync()
                // Falls back from the freshly fetched user to the cached user and finally to 0.0;
                // for example, a null refresh with a cached balance of 12.5 gives 12.5.
                val balance = mine?.balance ?: UserCache.getInstance().user?.balance ?: 0.0
                val accounts = MineRepository.getWithdrawalAccount()
                // Account type 1 is the bank card, type 3 the Alipay account
                val bank = accounts.list.firstOrNull { it.type == 1 }
                val alipay = accounts.list.firstOrNull { it.type == 3 }
                _uiState.update {
                    it.copy(pageStatus = 1, balanceText = QlRechargeViewModel.formatYen(balance), bankAccount = bank, alipayAccount = alipay)
                }
                // Re-applies the current channel so the form fields pick up the accounts just
                // stored; without this they would keep whatever values were set before loading.
                applyChannel(_uiState.value.channel)
            } catch (e: Exception) {
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e)
                // Any failure while refreshing or fetching accounts sets pageStatus to 3 instead
                // of 1 and leaves the account fields as they were.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun selectChannel(channel: QlWithdrawChannel) {
        applyChannel(channel)
    }

    fun submitWithdraw(amount: Double, cardId: Int, accountType: Int, payPassword: String, method: String) {
        launch {
            // If this call throws, the lines below do not run, so no pending event is posted.
            MineRepository.withdraw(amount, cardId, accountType, payPassword)
            val time = SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.CHINA).format(Date())
            withdrawSuccess.value = QlWithdrawPending(
                method = method,
                orderNo = H9b2be54f._se_v1("").intern() + time,
                amountText = QlRechargeViewModel.formatYen(amount),
            )
        }
    }

    private fun applyChannel(channel: QlWithdrawChannel) {
        // Reads the accounts from the current snapshot, so the fields reflect whatever load last
        // stored; a missing or blank value falls back to the placeholder.
        val state = _uiState.value
        // Shown in place of a blank account field
        val placeholder = H9b2be54f._se_v1("").intern()
        when (channel) {
            QlWithdrawChannel.BANK -> {
                val bankAccount = state.bankAccount
                _uiState.update {
                    // Bank uses three fields (bank name, holder name, card number), sets the card
                    // id to -1 when no card is bound, and sets accountType 1 to match the type
                    // filtered in load.
                    it.copy(
                        channel = channel,
                        field1LabelRes = R.string.ql_withdraw_bank_name,
                        field1Value = bankAccount?.bank_name.orEmpty().ifBlank { placeholder },
                        field2Value = bankAccount?.user_name.orEmpty().ifBlank { placeholder },
                        field3Value = bankAccount?.card_number.orEmpty().ifBlank { placeholder },
                        showBankNameRow = true,
                        tipRes = R.string.ql_withdraw_tip_bank,
                        bindBtnRes = R.string.bind_bank_card_title,
                        selectedCardId = bankAccount?.id ?: -1,
                        accountType = 1,
                    )
                }
            }
            QlWithdrawChannel.ALIPAY -> {
                val alipayAccount = state.alipayAccount
                _uiState.update {
                    // Alipay uses only two fields, so field3 is cleared and the bank-name row is
                    // hidden; accountType 3 matches the Alipay filter in load.
                    it.copy(
                        channel = channel,
                        field1LabelRes = R.string.ql_withdraw_payee_name,
                        field1Value = alipayAccount?.user_name.orEmpty().ifBlank { placeholder },
                        field2Value = alipayAccount?.card_number.orEmpty().ifBlank { placeholder },
                        field3Value = "",
                        showBankNameRow = false,
                        tipRes = R.string.ql_withdraw_tip_alipay,
                        bindBtnRes = R.string.bind_alipay_title,
                        selectedCardId = alipayAccount?.id ?: -1,
                        accountType = 3,
                    )
                }
            }
        }
    }
}

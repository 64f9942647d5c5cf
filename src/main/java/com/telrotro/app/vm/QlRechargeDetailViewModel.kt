/*
 * Holds the state of a recharge detail screen. load fills in the balance text and the chosen
 * category, and submit later reads that category id to create a deposit through MineRepository.
 * The returned order number, payee and QR code are merged into the same state flow, and then
 * submitSuccess is set once with the deposit.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.Deposit
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QlRechargeDetailViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(QlRechargeDetailUiState())
    val uiState: StateFlow<QlRechargeDetailUiState> = _uiState.asStateFlow()
    val submitSuccess = SingleLiveEvent<Deposit>()

    fun load(categoryId: Int, categoryName: String, categoryDesc: String) {
        // If no user is cached, the balance falls back to 0.0.
        val balance = UserCache.getInstance().user?.balance ?: 0.0
        _uiState.update { state ->
            state.copy(
                balanceText = QlRechargeViewModel.formatYen(balance),
                categoryId = categoryId,
                categoryName = categoryName,
                categoryDesc = categoryDesc
            )
        }
    }

    fun submit(amount: Double, payPassword: String) {
        val categoryId = _uiState.value.categoryId
        // Returns without a request while the id is zero or below, so load must have set a
        // positive id first.
        if (categoryId <= 0) return
        launch {
            val deposit = MineRepository.createDeposit(amount, categoryId, payPassword)
            // A blank order number or payee account keeps the earlier value. The payee name tries
            // receiver_name, then channel_name, then the old name. qrcodeUrl is always replaced,
            // even when it is blank.
            _uiState.update { state ->
                state.copy(
                    orderNo = deposit.order_no.ifBlank { state.orderNo },
                    payeeName = deposit.receiver_name.ifBlank { deposit.channel_name.ifBlank { state.payeeName } },
                    payeeAccount = deposit.receiver_account.ifBlank { state.payeeAccount },
                    qrcodeUrl = deposit.qrcode_url
                )
            }
            submitSuccess.value = deposit
        }
    }
}

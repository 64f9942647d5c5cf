/*
 * Keeps the state of the withdrawal account screen and runs each account action through
 * MineRepository inside the base class's launch blocks. Account list, page status and verification
 * data share one StateFlow, and each update uses copy, so it changes only its own fields. Add,
 * edit, delete and image upload report completion through one-shot SingleLiveEvent signals. Only
 * deletion reloads the list itself, so after an add or edit the caller must call loadAccounts.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WithdrawalAccountViewModel : BaseViewModel() {
    /**
     * Only this class writes the state; observers read it through uiState.
     */
    private val _uiState = MutableStateFlow(WithdrawalAccountUiState())
    val uiState: StateFlow<WithdrawalAccountUiState> = _uiState.asStateFlow()

    val addSuccess = SingleLiveEvent<Unit>()
    val editSuccess = SingleLiveEvent<Unit>()
    val deleteSuccess = SingleLiveEvent<Unit>()
    val imageUploaded = SingleLiveEvent<UpLoadImage>()

    fun addWithdrawal(
        userName: String,
        cardNumber: String,
        bankName: String,
        openBranch: String = "",
        cardType: Int,
        isDefault: Int = 0,
        qrcode: String = ""
    ) {
        launch {
            MineRepository.addWithdrawal(userName, cardNumber, bankName, openBranch, cardType, isDefault, qrcode)
            // The event fires only after the repository call returns without throwing.
            addSuccess.value = Unit
        }
    }

    fun deleteWithdrawal(id: Int) {
        launch {
            MineRepository.deleteWithdrawal(id)
            deleteSuccess.value = Unit
            // The reload sets pageStatus back to 0 until the new list arrives.
            loadAccounts()
        }
    }

    fun editWithdrawal(userName: String, cardNumber: String, cardType: Int, id: Int, qrcode: String = "") {
        launch {
            // A cardType of 3 sends the Alipay channel label as bankName; any other value, for
            // example 1 or 2, sends the WeChat label.
            val bankName = if (cardType == 3)
                BaseApp.inst().getString(R.string.pay_channel_alipay)
            else
                BaseApp.inst().getString(R.string.pay_channel_wechat)
            MineRepository.editWithdrawal(userName, cardNumber, bankName, cardType, id, qrcode)
            editSuccess.value = Unit
        }
    }

    fun loadAccounts() {
        launch(false) {
            // pageStatus is 0 while the request runs, 1 after success and 3 after any exception,
            // which also clears the list so older accounts do not stay visible.
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val res = MineRepository.getWithdrawalAccount()
                _uiState.update { it.copy(accounts = res.list, pageStatus = 1) }
            } catch (e: Exception) {
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e)
                _uiState.update { it.copy(accounts = emptyList(), pageStatus = 3) }
            }
        }
    }

    fun loadVerification() {
        launch(false) {
            try {
                val res = MineRepository.verificationGet()
                _uiState.update { it.copy(verification = res) }
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    fun uploadImage(file: File) {
        launch {
            val res = MineRepository.uploadImage(file)
            // A null result throws here, so imageUploaded is only posted with a non-null image.
            requireNotNull(res) { H9b2be54f._se_v1("").intern() }
            imageUploaded.postValue(res)
        }
    }
}

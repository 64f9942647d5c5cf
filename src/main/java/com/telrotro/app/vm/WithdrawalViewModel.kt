/*
 * Holds the state of a withdrawal screen and loads it, updates it and submits withdrawals.
 * Balances, withdrawal config and linked accounts come from the user fetcher and the repository
 * and are merged into one immutable state flow. loadInitial moves pageStatus from 0 to either 1 or
 * 3. reloadAccounts replaces only the three account lists. A successful withdraw fires a one-shot
 * event rather than changing the state.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.WithdrawalAccount
import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WithdrawalViewModel : BaseViewModel() {

    /**
     * Every change goes through update with copy, so each write keeps the fields it does not name.
     */
    private val _uiState = MutableStateFlow(WithdrawalUiState())
    val uiState: StateFlow<WithdrawalUiState> = _uiState.asStateFlow()

    /** 提现成功事件。 */
    val withdrawSuccess = SingleLiveEvent<Unit>()

    private fun applyUser(user: MineUseInfo) {
        _uiState.update { it.copy(cashWalletBalance = user.balance, policyWalletBalance = user.deposit_balance) }
    }

    /**
     * This writes the same two balance fields as applyUser. In loadInitial the wallet runs second,
     * so its values win when both calls return data.
     */
    private fun applyWallet(wallet: FinanceWallet) {
        _uiState.update { it.copy(cashWalletBalance = wallet.account, policyWalletBalance = wallet.depositBalance) }
    }

    /**
     * A boolean resource picks the icon, so the chosen icon can differ per build or resource
     * configuration.
     */
    private fun primaryAccountIcon(): Int =
        if (BaseApp.inst().resources.getBoolean(R.bool.config_withdraw_use_platform_account))
            R.drawable.ic_ailux_withdrawal
        else
            R.drawable.ic_union_pay

    private fun primaryAccountName(): String =
        BaseApp.inst().getString(R.string.withdrawal_primary_account_name)

    /**
     * 初始拉取：用户信息（含可提现与保证金）、钱包、**配置**、**账户绑定**。
     */
    fun loadInitial(useYrwbFlow: Boolean, showThirdParty: Boolean) {
        launch(showLoading = false) {
            // Setting 0 first means a retry shows the loading status again, even after an earlier
            // 3.
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                // A null user leaves the balances untouched, so the load goes on with the previous
                // values.
                UserCurrentFetcher.refreshSync()?.let { applyUser(it) }
                // runCatching swallows any wallet error, so a failed wallet call never reaches the
                // catch below and never sets pageStatus 3.
                runCatching { MineRepository.getWallet() }.getOrNull()?.let { applyWallet(it) }
                // Config and accounts are not wrapped. If either throws, the load jumps to the
                // catch and the lists and limits keep their old values.
                val config = MineRepository.getConfig()
                val accounts = MineRepository.getWithdrawalAccount()
                val (bank, wechat, alipay) = mapBankAccounts(accounts, useYrwbFlow, showThirdParty)
                _uiState.update {
                    // A negative fee is clamped, so withdraw_fee = -5 is stored as 0 and 3 stays
                    // 3.
                    it.copy(
                        pageStatus = 1,
                        minWithdrawAmount = config.min_withdraw_amount,
                        withdrawFeePercent = config.withdraw_fee.coerceAtLeast(0),
                        bankAccounts = bank,
                        wechatAccounts = wechat,
                        alipayAccounts = alipay
                    )
                }
            } catch (e: Exception) {
                XLog.e(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern(),
                    e
                )
                // Status 3 is reached only from an exception in the try block. A null user or a
                // failed wallet call does not trigger it.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    /** 只刷新账户列表，不改变页面状态。 */
    fun reloadAccounts(useYrwbFlow: Boolean, showThirdParty: Boolean) {
        // Has no try or catch of its own, and pageStatus is left unchanged whatever happens.
        launch(showLoading = false) {
            val accounts = MineRepository.getWithdrawalAccount()
            val (bank, wechat, alipay) = mapBankAccounts(accounts, useYrwbFlow, showThirdParty)
            _uiState.update {
                it.copy(
                    bankAccounts = bank,
                    wechatAccounts = wechat,
                    alipayAccounts = alipay
                )
            }
        }
    }

    fun withdraw(amount: Double, cardId: Int, accountType: Int, payPassword: String) {
        launch {
            MineRepository.withdraw(
                amount = amount,
                cardId = cardId,
                accountType = accountType,
                payPassword = payPassword
            )
            // This line is reached only after MineRepository.withdraw returns without throwing, so
            // the event fires once per completed request.
            withdrawSuccess.setValue(Unit)
        }
    }

    /**
     * @return Triple(bank, wechat, alipay)
     */
    private fun mapBankAccounts(
        data: WithdrawalAccount,
        useYrwbFlow: Boolean,
        showThirdParty: Boolean
    ): Triple<List<WithdrawalAccountItem>, List<WithdrawalAccountItem>, List<WithdrawalAccountItem>> {
        // All three lists start empty, so an empty data.list yields three empty lists.
        val bank = ArrayList<WithdrawalAccountItem>()
        val wechat = ArrayList<WithdrawalAccountItem>()
        val alipay = ArrayList<WithdrawalAccountItem>()
        if (data.list.isNotEmpty()) {
            data.list.forEach { it ->
                if (it.type == 1) {
                    // A blank bank_name falls back to the shared primary account name string.
                    val name = it.bank_name.ifBlank { primaryAccountName() }
                    bank.add(
                        WithdrawalAccountItem(
                            name,
                            primaryAccountIcon(),
                            it.id,
                            it.card_number,
                        )
                    )
                }
            }

            // Without either flag, types 4 and 3 are skipped. For types [1, 3, 4, 1], no flags
            // gives bank = 2 and the others 0. With showThirdParty set, bank = 2, wechat = 1 and
            // alipay = 1.
            if (useYrwbFlow || showThirdParty) {
                data.list.forEach {
                    if (it.type == 4) {
                        val name =
                            BaseApp.inst().getString(R.string.withdrawal_label_wechat_pay)
                        wechat.add(
                            WithdrawalAccountItem(
                                name,
                                R.drawable.ic_wechat_pay,
                                it.id,
                                it.card_number,
                            ),
                        )
                    }
                }
                data.list.forEach {
                    if (it.type == 3) {
                        // The user name is shown when it is present, and the generic Alipay label
                        // is used only when it is blank.
                        val name = it.user_name.ifBlank {
                            BaseApp.inst().getString(R.string.withdrawal_label_alipay_pay)
                        }
                        alipay.add(
                            WithdrawalAccountItem(
                                name,
                                R.drawable.ic_alipay,
                                it.id,
                                it.card_number,
                            ),
                        )
                    }
                }
            }
        }
        // Each list keeps the order of data.list, and items of any other type value are dropped.
        return Triple(bank, wechat, alipay)
    }
}

/*
 * Immutable snapshot of withdrawal screen data: page status, two wallet balances, withdrawal
 * limits and fees, and saved payout accounts split into bank, WeChat and Alipay lists.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.WithdrawalAccountItem

/**
 * Defaults give zero balances, zero fee percent and empty account lists, so an instance is
 * constructible before any data arrives; updated states come from copy().
 */
data class WithdrawalUiState(
    val pageStatus: Int = 0,
    val cashWalletBalance: Double = 0.0,
    val policyWalletBalance: Double = 0.0,
    val minWithdrawAmount: String = "",
    val withdrawFeePercent: Int = 0,
    val bankAccounts: List<WithdrawalAccountItem> = emptyList(),
    val wechatAccounts: List<WithdrawalAccountItem> = emptyList(),
    val alipayAccounts: List<WithdrawalAccountItem> = emptyList(),
)

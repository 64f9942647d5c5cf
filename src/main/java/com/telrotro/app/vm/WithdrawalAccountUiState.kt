/*
 * Immutable snapshot of a withdrawal account screen's page status, accounts and verification data.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.model.VerData

data class WithdrawalAccountUiState(
    val pageStatus: Int = 0,
    val accounts: List<AccountItem> = emptyList(),
    val verification: VerData? = null
)

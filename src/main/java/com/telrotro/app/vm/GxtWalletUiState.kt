/*
 * Holds the wallet screen's state: page status, two balances and the record list.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.WalletItem

data class GxtWalletUiState(
    // 0 = loading, 1 = has records, 2 = empty, 3 = error
    val pageStatus: Int = 0,
    val cashBalance: Double = 0.0,
    val pensionBalance: Double = 0.0,
    val records: List<WalletItem> = emptyList(),
)

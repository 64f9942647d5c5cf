/*
 * Immutable wallet page state: a pageStatus code plus seven balances, each defaulting to zero.
 */
package com.telrotro.app.vm

data class XgfcWalletUiState(
    val pageStatus: Int = 0,
    val bondBalance: Double = 0.0,
    val salaryBalance: Double = 0.0,
    val scoreBalance: Double = 0.0,
    val pensionBalance: Double = 0.0,
    val cashBalance: Double = 0.0,
    val investmentBalance: Double = 0.0,
    val policyBalance: Double = 0.0,
)

/*
 * Serializable holder pairing a list of wallet items with summary totals decoded alongside it.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization decodes absent keys as empty or zero.
 */
@Serializable
data class WalletRecord(
    val list: List<WalletItem> = emptyList(),
    val total: Int = 0,
    val total_expense: Double = 0.0,
    val total_income: Double = 0.0,
    val total_profit: Double = 0.0,
    val pending_profit: Double = 0.0,
)

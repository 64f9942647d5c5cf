/*
 * Serializable holder pairing a list of AccountItem entries with a separate integer total.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalAccount(
    val list: List<AccountItem>,
    val total: Int
)

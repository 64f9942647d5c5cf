/*
 * Serializable holder for a list of withdrawal record items, a total count and a withdrawn amount.
 */
package com.telrotro.shybase.model

import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * total_withdraw is decoded by BigDecimalAsNumberSerializer and falls back to zero when the input
 * omits it.
 */
@Serializable
data class WithdrawalRecord(
    val list : List<WithdrawalRecordItem>,
    val total : Int,
    @Serializable(with = BigDecimalAsNumberSerializer::class)
    val total_withdraw: BigDecimal = BigDecimal.ZERO

)

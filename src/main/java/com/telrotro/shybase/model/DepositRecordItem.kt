/*
 * Holds one deposit record for kotlinx.serialization, and defaults let input missing any key still
 * decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, since no field renames them.
 */
@Serializable
data class DepositRecordItem(
    val amount: Double = 0.0,
    val created_at: String = "",
    val id: Int = 0,
    val order_no: String = "",
    val paid_at: String = "",
    val real_amount: Double = 0.0,
    val status: Int = 0,
    val third_order_no: String = ""
)

/*
 * Holds one coupon record as a kotlinx.serialization data class, using its snake_case property
 * names directly as the serialized field names.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings every key must appear when decoding,
 * even the nullable ones.
 */
@Serializable
data class CouponsItem(
    val condition_amount: Int,
    val coupon_id: Int,
    val coupon_type: Int,
    val created_at: String,
    val discount_amount: Int?,
    val discount_rate: Double,
    val end_time: String,
    val id: Int,
    val order_id: Int,
    val remark: String?,
    val start_time: String,
    val status: Int,
    val uid: String,
    val updated_at: String,
    val coupon_name: String,
    val used_time: String?
)

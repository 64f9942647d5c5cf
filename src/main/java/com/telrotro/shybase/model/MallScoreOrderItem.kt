package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 积分商城订单项
 */
@Serializable
data class MallScoreOrderItem(
    val orderNo: String = "",
    val productId: Int = 0,
    val productName: String = "",
    val productImage: String = "",
    val address: String = "",
    val receiverName: String = "",
    val receiverPhone: String = "",
    val buyCount: Int = 0,
    val consumeScore: Double = 0.0,
    val status: Int = 0,
    val statusText: String = "",
    val expressCompany: String = "",
    val expressNo: String = "",
    val paidAt: String = "",
    val shippedAt: String = "",
    val receivedAt: String = "",
    val remark: String = "",
    val createdAt: String = ""
)

package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 积分商城商品
 */
@Serializable
data class MallScoreProduct(
    val id: Int = 0,
    val name: String = "",
    val image: String = "",
    val priceScore: Double = 0.0,   // 所需积分
    val price: Double = 0.0,        // 另需现金
    val stock: Int = 0,
)

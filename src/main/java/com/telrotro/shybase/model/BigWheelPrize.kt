package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 转盘奖品
 */
@Serializable
data class BigWheelPrize(
    val prizeName: String = "",
    val prizeType: String = "",
    val prizeIcon: String = "",
    val total: Int = 0,
    val reward: String = "",
    val probability: Double = 0.0,
    val validHour: Int = 0,
    val isBigPrize: Int = 0
)

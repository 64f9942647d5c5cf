/*
 * Carries the fields of one spin result as an immutable, serializable value.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills absent keys with zero, empty or false.
 */
@Serializable
data class BigWheelSpinResult(
    val recordId: Long = 0,
    val prizeName: String = "",
    val prizeType: String = "",
    val prizeIcon: String = "",
    val reward: String = "",
    val isWinning: Boolean = false,
    val isBigPrize: Boolean = false,
    val prizeIndex: Int = 0,
    val remainingChances: Int = 0
)

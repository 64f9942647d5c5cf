package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 钱包余额
 */
@Serializable
data class FinanceWallet(
    val account: Double = 0.0,          // 现金余额
    val depositBalance: Double = 0.0,   // 储蓄余额
    val equityBalance: Double = 0.0,    // 权益余额
    val score: Double = 0.0,            // 积分
)

/*
 * Holds one decoded sign-in summary: today's and cumulative sign-in figures, activity text fields
 * and three balances, each with a default value.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization can decode input that omits any key
 * and fills in the declared default, and with default Json settings it also leaves default-valued
 * properties out when encoding.
 */
@Serializable
data class MySignInfoResponse(
    val todayIsSign: Int = 0,
    val todayScore: Double = 0.0,
    val todayEquityAward: Double = 0.0,
    val todayBalanceAward: Double = 0.0,
    val continuousDays: Int = 0,
    val totalScore: Double = 0.0,
    val totalEquityAward: Double = 0.0,
    val totalBalanceAward: Double = 0.0,
    val totalSilver: Int = 0,
    val totalGold: Int = 0,
    val totalDay: Int = 0,
    val activityContent: String = "",
    val activityStart: String = "",
    val activityEnd: String = "",
    val activityConfig: String = "",
    val scoreBalance: Double = 0.0,
    val equityBalance: Double = 0.0,
    val accountBalance: Double = 0.0,
)

/*
 * Carries sign reward counts and amounts for kotlinx.serialization to decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes, as zero.
 */
@Serializable
data class SignRewardResponse(
    val continuousDays: Int = 0,
    val score: Double = 0.0,
    val equityAward: Double = 0.0,
    val balanceAward: Double = 0.0,
    val depositAward: Double = 0.0,
    val userLevel: Int = 0,
    val silverCount: Int = 0,
    val goldCount: Int = 0
)

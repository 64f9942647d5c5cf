/*
 * Carries seven agency reward settings, all kept as strings, through kotlinx.serialization.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is absent.
 */
@Serializable
data class AgencyRules(
    val bonus_award_rate_1: String,
    val bonus_award_rate_2: String,
    val bonus_award_rate_3: String,
    val first_active_device_reward: String,
    val sale_award_rate_1: String,
    val sale_award_rate_2: String,
    val sale_award_rate_3: String
)

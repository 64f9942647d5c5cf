/*
 * Groups five text settings into one serializable value, with each field stored as a string.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every field has an empty default, so decoding still succeeds when a key is absent.
 */
@Serializable
data class HomeConfig(
    val companyName: String = "",
    val firstActiveDeviceReward: String = "",
    val meetLink: String = "",
    val minWithdrawAmount: String = "",
    val shareUrl: String = ""
)

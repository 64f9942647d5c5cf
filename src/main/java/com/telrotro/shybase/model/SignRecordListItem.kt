/*
 * Holds one sign record list entry as an immutable serializable value, with amounts as doubles and
 * dates kept as raw strings.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx decoding fills missing keys with zero or empty text
 * instead of failing.
 */
@Serializable
data class SignRecordListItem(
    val score: Double = 0.0,
    val balanceReward: Double = 0.0,
    val balanceAward: Double = 0.0,
    val equityAward: Double = 0.0,
    val createdAt: String = "",
    val signDate: String = "",
    val date: String = "",
    val time: String = "",
    val remark: String = "",
    val statusName: String = ""
)

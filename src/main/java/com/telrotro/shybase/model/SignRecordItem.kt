/*
 * Serializable record of a creation time, three amounts and a status name.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * All fields have defaults, so decoding accepts input missing any of them.
 */
@Serializable
data class SignRecordItem(
    val createdAt: String = "",
    val salaryAmount: Double = 0.0,
    val bondAmount: Double = 0.0,
    val scoreAmount: Double = 0.0,
    val statusName: String = ""
)

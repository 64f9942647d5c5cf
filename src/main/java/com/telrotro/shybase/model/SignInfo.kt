/*
 * Bundles a sign summary with record items and calendar days for serialization.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any field is absent.
 */
@Serializable
data class SignInfo(
    val summary: SignSummary = SignSummary(),
    val records: List<SignRecordItem> = emptyList(),
    val calendarDays: List<SignRecordDay> = emptyList()
)

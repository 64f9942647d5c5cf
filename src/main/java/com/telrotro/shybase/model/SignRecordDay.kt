/*
 * Holds a date string and three integers; defaults make every field optional when deserialized.
 */
package com.telrotro.shybase.model

@kotlinx.serialization.Serializable
data class SignRecordDay(
        val date: String = "",
        val isSign: Int = 0,
        val days: Int = 0,
        val day: Int = 0,
)

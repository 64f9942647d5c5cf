/*
 * Serializable record descriptor; start and end dates stay unparsed strings, and defaults fill
 * absent fields.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RecordApiInfo(
    val name: String = "",
    val dateStart: String = "",
    val dateEnd: String = "",
    val id: Int = 0
)

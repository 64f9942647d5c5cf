/*
 * Serializable page of records; fields absent when decoding default to page 1, limit 100 and no
 * records.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacketRecordsResponse(
    val page: Int = 1,
    val limit: Int = 100,
    val records: List<RedRecord> = emptyList()
)

/*
 * Serializable record of a sent red packet; kotlinx.serialization fills absent fields with these
 * defaults.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacketSendResponse(
    val red_packet_id : String = "",
    val red_packet_type: Int = 1,
    val all_amount: Double = 0.0,
    val all_count: Int = 0,
    val create_time: String = ""
)

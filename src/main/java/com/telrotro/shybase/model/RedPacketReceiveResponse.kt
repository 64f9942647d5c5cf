/*
 * Serializable result of receiving a red packet; any field missing from input decodes to its
 * declared default.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacketReceiveResponse(
    val amount: Double = 0.0, // 金额
    val red_packet_id: String = "", // 红包id
    val red_packet_type: Int = 1, //红包类型
    val message: String = "" // 提示信息
)

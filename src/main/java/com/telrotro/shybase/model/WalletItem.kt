/*
 * Models one wallet record for kotlinx.serialization; every property has a default, so any key
 * missing from the input decodes to zero or an empty string.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletItem(
    val after_amount: Double = 0.0,
    val amount: Double = 0.0,
    val amount_str: String = "",
    val before_amount: Double = 0.0,
    val created_at: Long = 0,
    val created_at_str: String = "",
    val device_id: Int = 0,
    val from_uid: String = "",  //转出人uid
    val from_name: String = "",  //转出人名称
    val id: Int = 0,
    val related_id: String = "",
    val type_name: String = "",
    val remark: String = "",
    val type: Int = 0,
    val uid: String = "",
    val wallet_type: Int = 0,
    val wallet_type_name: String = "",
    val red_packet_id: String = "",
    val direction : String = "",   //出入方向
    val direction_name : String = "",  //出入方向名称
    val red_packet_type : Int  = 0,
    val packet_type : Int  = 0,
    val channel_id : String  = "",
    val channel_type : Int  = 0,
    val to_uid : String  = "",  //转入人UID
    val to_name : String  = "",   //转入方名称


)

package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacket(
    /** 总金额 **/
    val all_amount: Float,
    /** 总数量 **/
    val all_count: Int,
    /** 频道ID **/
    val channel_id: String,
    /** 频道类型 **/
    val channel_type: Int,
    /** 创建时间 **/
    val create_time: String,
    /** 当前金额 **/
    val current_amount: Float,
    /** 当前完成的数量 **/
    val current_number: Int,
    /** 发红包者名称 **/
    val from_name: String,
    /** 发红包者的ID **/
    val from_uid: String,
    val id: String,
    /** 已领取的金额 **/
    val received_amount: Float,
    /** 已领取的数量 **/
    val received_count: Int,
    /** 红包状态 **/
    var status: Int,
    /** 状态名称 **/
    val status_name: String,
    /** 收红包者名称 **/
    val to_name: String,
    /** 领取红包者的ID **/
    val to_uid: String,
    /** 红包类型 **/
    val type: Int,
    /** 红包类型名称 **/
    val type_name: String,
    /** 默认为 1 **/
    val red_packet_type: Int = 1,
    /** 更新时间 **/
    val update_time: String,
    /** 子列表数据 **/
    val records: List<RedRecord>? = null,
)

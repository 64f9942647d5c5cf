package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedRecord(
    val amount: Double,//抢了多少钱
    val name: String,//微信名
    val number: Int,//红包个数
    val receive_time: String,//领取时间
    val uid: String,//用户的id
    val isBestLuck: Boolean = false //是否是手气最佳
)

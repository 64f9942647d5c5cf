package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MineUseInfo(
    val avatar: String,
    val balance: Double,
    val email: String,
    val name: String,
    val realName: String = "",
    val phone: String,
    val sex: Int,
    val short_no: String,
    val status: Int,
    val uid: String,
    val username: String,
    val zone: String,
    val alipay:String?,
    val wechat:String?,
    val bank:String?,
    val user_level: Int,
    val deposit_balance: Double,
    val equity_balance: Double,
    val is_verify: Int = 0,
    val score: Double = 0.0,
    val is_block_msg: Int = 0,
    val type: Int = 0,
    val isSetPayPassword: Boolean = false,
    val userLevelInfo: UserLevelInfo? = null,
    val faceURL:String = ""
)

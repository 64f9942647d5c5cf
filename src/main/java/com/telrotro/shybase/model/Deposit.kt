/*
 * Holds one payment order's string fields as an immutable serializable value, whose serialized
 * keys are exactly these snake_case property names.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Because every property defaults to an empty string, kotlinx.serialization treats each key as
 * optional when decoding and fills any absent key with an empty string.
 */
@Serializable
data class Deposit(
    //【订单号】
    val order_no : String = "",
    //【网址】
    val pay_url: String = "",
    //【三方单号】
    val third_order_no : String = "",
    //【充值通道】
    val pay_channel : String = "",
    //【充值通道名称】不为null
    val channel_name : String = "",
    //【二维码地址】不为null
    val qrcode_url : String = "",
    //【收款账号】不为null
    val receiver_account : String = "",
    //【收款姓名】不为null
    val receiver_name : String = "",
    //【汇款备注】不为null
    val note : String = ""
)

package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 创建订单结果。
 *
 * @property orderNo 订单号。
 */
@Serializable
data class MallScoreOrderCreateResponse(
    val orderNo: String = ""
)

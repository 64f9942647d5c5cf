package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 积分订单列表。
 *
 * @property list 订单条目列表。
 * @property total 订单总数。
 */
@Serializable
data class MallScoreOrderListResponse(
    val list: List<MallScoreOrderItem> = emptyList(),
    val total: Int = 0
)

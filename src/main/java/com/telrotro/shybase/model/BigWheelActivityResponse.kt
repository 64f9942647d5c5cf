/*
 * Deserializable big-wheel activity payload whose every field falls back to an empty or zero
 * default.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses these defaults when a key is missing from the input.
 */
@Serializable
data class BigWheelActivityResponse(
    val activity: BigWheelActivityInfo = BigWheelActivityInfo(),//大转盘活动信息
    val prizeList: List<BigWheelPrize> = emptyList(),//奖品列表
    val inviteChance: Int = 0,//邀请机会
    val chanceCount: Int = 0   //抽奖机会
)

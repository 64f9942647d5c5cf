/*
 * Holds one user level's settings as plain values: member and team counts, award and allowance
 * amounts, sign-in and chat benefits, withdrawal counts, red packet and transfer permissions, a
 * detail picture and a subscription discount.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any key, and
 * a no-argument call gives zeros and empty strings.
 */
@Serializable
data class UserLevelInfo(
    val id: Long = 0,
    val level: Int = 0,
    // 等级名称
    val levelName: String = "",
    // 人数
    val userNum: Int = 0,
    // 团队人数
    val teamNum: Int = 0,
    val awardScore: Double = 0.0,
    val award: Double = 0.0,
    // 额度津贴
    val allowance: Double = 0.0,
    // 签到权益
    val signEquityAward: Double = 0.0,
    val signScoreAward: Double = 0.0,
    val signBalanceMax: Double = 0.0,
    // 用户可说话权益
    val speakAward: Double = 0.0,
    // 用户可留言权益
    val privateChatAward: Double = 0.0,
    val withdrawCount: Int = 0,
    val withdrawUsdtCount: Int = 0,
    // 红包权利
    val canSendRedPacket: Int = 0,
    // 转账权限
    val canTransfer: Int = 0,
    // 等级详情
    val detailPic: String = "",
    // 认购折扣
    val discount: Double = 0.0
)

package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 签到总览数据。
 */
@Serializable
data class SignSummary(
    /** 连续签到天数 */
    val continuousDays: Int = 0,
    /** 累计签到天数 */
    val totalDays: Int = 0,
    /** bond 余额 */
    val bondBalance: Double = 0.0,
    /** 积分余额 */
    val scoreBalance: Double = 0.0,
    /** 等级名 */
    val levelName: String = "",
    /** 今日是否已签到 */
    val signedToday: Boolean = false,
    /** 今日签到获得积分 */
    val todayScore: Double = 0.0,
    /** 今日签到获得权益奖励 */
    val todayEquityAward: Double = 0.0,
    /** 今日签到获得余额奖励 */
    val todayBalanceAward: Double = 0.0,
    /** 累计签到获得积分 */
    val totalScore: Double = 0.0,
    /** 累计签到获得权益奖励 */
    val totalEquityAward: Double = 0.0,
    /** 累计签到获得余额奖励 */
    val totalBalanceAward: Double = 0.0,
    /** 累计获得的银币 */
    val totalSilver: Int = 0,
    /** 累计获得的金币 */
    val totalGold: Int = 0,
    /** 签到活动描述 */
    val activityContent: String = "",
    /** 活动开始时间 */
    val activityStart: String = "",
    /** 活动结束时间 */
    val activityEnd: String = "",
    /** 活动配置 */
    val activityConfig: String = "",
    /** 权益余额 */
    val equityBalance: Double = 0.0,
    /** 账户余额 */
    val accountBalance: Double = 0.0
)

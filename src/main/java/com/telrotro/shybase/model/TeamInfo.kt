package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 团长信息
 */
@Serializable
data class TeamInfo(
    val uid: String = "",
    val inviteCode: String = "",
    val shortNo: String = "",
    val inviteTotal: Int = 0,      // 邀请总人数
    val totalInviteCount: Int = 0,
    val todayNew: Int = 0,         // 今日新增
    val todayNewCount: Int = 0,
    val levelOneCount: Int = 0,    // 一级用户
    val level1Count: Int = 0,
    val levelTwoCount: Int = 0,    // 二级用户
    val level2Count: Int = 0,
    val levelThreeCount: Int = 0,  // 三级用户
    val level3Count: Int = 0
)

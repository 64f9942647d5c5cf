/*
 * Holds one immutable snapshot of the invite-friends screen's data.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.model.UserLevelInfo

/**
 * Every field has a default, so the no-argument constructor gives the empty starting state with
 * teamLevel 1.
 */
data class InviteFriendsUiState(
    val pageStatus: Int = 0,
    val userInfo: MineUseInfo? = null,
    val downloadUrl: String = "",
    val teamInfo: TeamInfo? = null,
    val teamMembers: TeamMemberPage? = null,
    val teamLevel: Int = 1,
    val vipLevelList: List<UserLevelInfo> = emptyList()
)

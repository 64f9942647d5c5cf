/*
 * Immutable snapshot of the team screen's loaded data and paging flags; change it by making an
 * altered copy.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage

/**
 * Defaults start at page 1 and level 1, with nothing loaded yet.
 */
data class TeamUiState(
    val pageStatus: Int = 0,
    val teamInfo: TeamInfo? = null,
    val userInfo: MineUseInfo? = null,
    val teamMembers: TeamMemberPage? = null,
    val membersLevel: Int = 1,
    val currentPage: Int = 1,
    val hasMore: Boolean = false,
    val isRefreshing: Boolean = false
)

package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.UserLevelInfo

/**
 * 签到页 UI 状态：加载状态、签到信息、用户信息、VIP 等级列表、签到记录是否还有下一页等。
 */
data class SignUiState(
    val pageStatus: Int = 0,
    val signInfo: SignInfo = SignInfo(),
    val userInfo: MineUseInfo? = null,
    val vipLevelList: List<UserLevelInfo> = emptyList(),
    val signRecordHasMore: Boolean = false,
    /** 是否正在下拉刷新 */
    val isRefreshing: Boolean = false,
)

package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo

/** 个人资料页展示状态。 */
data class PersonalProfileUiState(
    val pageStatus: Int = 1,
    val userInfo: MineUseInfo? = null,
)

package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo

/** 我的页资料展示状态（pageStatus：0 加载 / 1 成功 / 3 失败）。 */
data class MineHomeUiState(
    val pageStatus: Int = 0,
    val userInfo: MineUseInfo? = null,
)

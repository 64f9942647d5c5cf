package com.telrotro.app.vm

import io.openim.android.ouicore.utils.FontScaleLevel

/** 界面字体大小 UI 状态：[selected] 为当前选中档位，[applied] 为已应用档位。*/
data class FontSizeUiState(
    val selected: FontScaleLevel = FontScaleLevel.NORMAL,
    val applied: FontScaleLevel = FontScaleLevel.NORMAL,
)

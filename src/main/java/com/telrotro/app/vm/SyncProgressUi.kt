package com.telrotro.app.vm

/**
 * 局域网同步进度状态。
 * @param percent -1 未知，否则为确定百分比
 */
data class SyncProgressUi(
    val visible: Boolean,
    val percent: Long = -1,
    val reinstalled: Boolean = false
)

package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.RedPacket

/** 红包详情 UI 状态。 */
data class RedPacketUiState(
    val pageStatus: Int = 0,
    val detail: RedPacket? = null,
    val detailPage: Int = 1,
)

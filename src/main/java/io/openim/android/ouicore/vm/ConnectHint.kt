package io.openim.android.ouicore.vm

/** 会话页标题的连接提示类型 */
enum class ConnectHint {
    IDLE, SYNCING, SYNC_ERR, RECONNECTING, NOT_RECOVERED, NO_NETWORK
}

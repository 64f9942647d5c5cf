/*
 * Maps a connection status name, together with whether the device has basic connectivity, to a
 * ConnectHint; connectHintKind just passes the enum's name.
 */
package io.openim.android.ouicore.vm

import apkmanager.stringen.v1.StringDecoder

internal fun connectHintKind(status: UserLogic.ConnectStatus, online: Boolean): ConnectHint {
    return connectHintKindName(status.name, online)
}

/**
 * Pure mapping from [UserLogic.ConnectStatus] name + base connectivity to a hint kind.
 */
internal fun connectHintKindName(statusName: String, online: Boolean): ConnectHint {
    return when (statusName) {
        StringDecoder._se_v1("").intern() -> ConnectHint.SYNC_ERR
        StringDecoder._se_v1("").intern() -> ConnectHint.SYNCING
        StringDecoder._se_v1("").intern() -> ConnectHint.RECONNECTING
        StringDecoder._se_v1("").intern() -> {
            // Only this status depends on online: true gives NOT_RECOVERED and false gives
            // NO_NETWORK. Unmatched names give IDLE.
            if (online) ConnectHint.NOT_RECOVERED else ConnectHint.NO_NETWORK
        }

        else -> ConnectHint.IDLE
    }
}

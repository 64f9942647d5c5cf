/*
 * Refreshes meeting details every 4 seconds until the scope is cancelled; the first refresh comes
 * only after the first wait.
 */
package com.telrotro.app.ui.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 后台每 4 秒轮询一次会议详情,刷新失败时忽略并继续。
 */
internal suspend fun CoroutineScope.pollMeetingInfo() {
    while (this.isActive) {
        delay(4_000)
        runCatching { MeetingSession.refreshInfo() }
    }
}

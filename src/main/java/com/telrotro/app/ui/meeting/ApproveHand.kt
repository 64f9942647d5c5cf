package com.telrotro.app.ui.meeting

import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.repository.MeetingRepository

/**
 * 批准（[approve] = true）或拒绝（= false）某人的举手请求，然后刷新房间信息。
 */
internal suspend fun approveHand(request: MeetingHandRequest, approve: Boolean) = MeetingRepository.approveHand(
    MeetingSession._uiState.value.roomNumber,
    request.memberId,
    MeetingRepository.handRequestId(request),
    approve,
).let { MeetingSession.refreshInfo() }

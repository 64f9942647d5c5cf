package com.telrotro.app.ui.meeting

import com.telrotro.shybase.repository.MeetingRepository

/** 批准（[approve] = true）或拒绝（= false）某项入会审批，然后刷新房间信息。 */
internal suspend fun approveJoin(memberId: Long, approve: Boolean) = MeetingRepository.approveJoin(
    MeetingSession._uiState.value.roomNumber,
    memberId,
    approve,
).let { MeetingSession.refreshInfo() }

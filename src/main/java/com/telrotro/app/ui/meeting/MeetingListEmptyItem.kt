package com.telrotro.app.ui.meeting

/** 会议列表空状态。 */
internal object MeetingListEmptyItem

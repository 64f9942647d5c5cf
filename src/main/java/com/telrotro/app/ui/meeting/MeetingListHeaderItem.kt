package com.telrotro.app.ui.meeting

/** 会议列表头部条目。 */
internal object MeetingListHeaderItem

package com.telrotro.app.ui.meeting

/** 会议列表底部条目。 */
internal object MeetingListFooterItem

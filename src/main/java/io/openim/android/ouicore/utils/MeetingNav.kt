/*
 * Holds fixed string keys for meeting fields such as room number, role, join mode and the LiveKit
 * URL and token, so code that stores and reads these values shares identical names.
 */
package io.openim.android.ouicore.utils

object MeetingNav {
    const val EXTRA_MEMBER_ID = "memberId"
    const val EXTRA_ROOM_NUMBER = "roomNumber"
    const val EXTRA_TITLE = "title"
    const val EXTRA_ROLE = "role"
    const val EXTRA_STATUS = "status"
    const val EXTRA_START_AT = "startAt"
    const val EXTRA_HOST_UID = "hostUid"
    const val EXTRA_MEETING_TOKEN = "meetingToken"
    const val EXTRA_LIVEKIT_URL = "livekitUrl"
    const val EXTRA_LIVEKIT_TOKEN = "livekitToken"
    const val EXTRA_LINK = "link"
    const val EXTRA_JOIN_MODE = "joinMode"
    const val EXTRA_DEFAULT_MUTE = "defaultMute"
}

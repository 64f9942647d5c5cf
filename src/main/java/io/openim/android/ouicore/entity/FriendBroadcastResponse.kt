package io.openim.android.ouicore.entity

/** 好友群发提交结果 */
class FriendBroadcastResponse {
    var task_id: String? = null
    var total_count: Int = 0
}

/*
 * Hands one broadcast result from a producer to a single reader: set overwrites any unread value,
 * and consume returns the value and clears it, so a second consume yields null.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.ex.MultipleChoice

/**
 * 完成广播：携带文本预览、是否全部好友、以及所选好友引用。
 */
object FriendBroadcastCompleteSnapshot {

    data class Data(
        val preview: String,
        val contentType: Int,
        val contentJson: String = "",
        val sendAllFriends: Boolean,
        val recipients: List<MultipleChoice>,
        val estimatedCount: Int,
        val taskId: String = "",
        val status: Int = 2,
        val successCount: Int = 0,
        val failCount: Int = 0,
        val totalCount: Int = 0,
        val failReason: String = ""
    )

    /**
     * Volatile makes a value stored by set on one thread visible to consume on another.
     */
    @Volatile
    private var pending: Data? = null

    fun set(data: Data) {
        pending = data
    }

    fun consume(): Data? {
        val d = pending
        pending = null
        return d
    }
}

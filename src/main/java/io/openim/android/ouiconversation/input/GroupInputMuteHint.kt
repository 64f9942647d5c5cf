/*
 * Picks a group chat's input hint; group status outranks the user's own mute.
 */
package io.openim.android.ouiconversation.input

import io.openim.android.ouicore.R

/** 群状态或禁言时输入框的提示语资源 id（单聊或无提示时为 null） */
object GroupInputMuteHint {
    fun stringResId(
        isSingleChat: Boolean,
        groupStatus: Int?,
        roleLevel: Int?,
        muteEndTimeMs: Long,
        nowMs: Long = System.currentTimeMillis(),
    ): Int? {
        if (isSingleChat) return null
        val status = groupStatus ?: return null
        return when {
            status == 2 -> R.string.dissolve_tips2
            status == 1 -> R.string.group_ban
            // Status 3 with roleLevel null or 20 gives start_group_mute; other roles fall through,
            // so muteEndTimeMs 5000 against nowMs 4000 still yields you_mute.
            status == 3 && (roleLevel == null || roleLevel == 20) ->
                R.string.start_group_mute
            muteEndTimeMs > nowMs -> R.string.you_mute
            else -> null
        }
    }
}

/*
 * Holds one serializable team member record and exposes the real name only when the verification
 * flag equals 1 and the name isn't blank.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberItem(
    val uid: String = "",
    val nickname: String = "",
    val phone: String = "",
    val isVerify: Int = 0,
    val realName: String = "",
    val inviteTime: String = "",
    val registerTime: String = "",
    val level: Int = 0,
    val createdAt: Long = 0L,
) {
    /** isVerify==1 且实名去空格后非空时返回实名，否则返回 null */
    fun verifiedRealNameOrNull(): String? {
        // The trimmed copy is both checked and returned, so callers never receive surrounding
        // whitespace.
        val n = realName.trim()
        return if (isVerify == 1 && n.isNotEmpty()) n else null
    }
}

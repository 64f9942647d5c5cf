/*
 * Serializable member record holding an ID, nickname, face URL, pinyin and role level, defaulting
 * to empty strings and level 20.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.Serializable

@Serializable
data class MemberInfo(
    var userID: String = "",
    var nickname: String = "",
    var faceURL: String = "",
    var pinyin: String = "",
    var roleLevel: Int = 20
) {
    /**
     * Puts a decoded label before each field and one after roleLevel, which is appended as decimal
     * text.
     */
    override fun toString(): String = buildString {
        append(StringDecoder._se_v1("").intern()).append(userID)
        append(StringDecoder._se_v1("").intern()).append(nickname)
        append(StringDecoder._se_v1("").intern()).append(faceURL)
        append(StringDecoder._se_v1("").intern()).append(pinyin)
        append(StringDecoder._se_v1("").intern()).append(roleLevel)
        append(StringDecoder._se_v1("").intern())
    }
}

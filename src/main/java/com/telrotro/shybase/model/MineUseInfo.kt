/*
 * Holds the serializable current-user profile plus extension helpers that pick display values: the
 * avatar falling back to faceURL, the name falling back to realName, and a null-safe system-user
 * check.
 */
package com.telrotro.shybase.model

import kotlin.text.isBlank
import kotlin.text.trim
import kotlinx.serialization.Serializable

/**
 * 系统用户的类型值。
 */
const val USER_TYPE_SYSTEM = 1

/**
 * 展示头像：[MineUseInfo.avatar] 非空白时用它，否则 [MineUseInfo.faceURL]。
 */
fun MineUseInfo.avatarDisplayUrl(): String {
    val a = avatar
    return if (a.isBlank()) faceURL else a
}

/**
 * 展示用名：优先去除首尾空白后的 [MineUseInfo.name]，否则 [MineUseInfo.realName]。
 */
fun MineUseInfo.canonicalProfileName(): String {
    // Both values are trimmed, so a whitespace-only name yields the trimmed realName, which may be
    // empty.
    val n = name.trim()
    return n.ifEmpty { realName.trim() }
}

/**
 * A null receiver yields false.
 */
fun MineUseInfo?.isSystemUser(): Boolean = this?.type == USER_TYPE_SYSTEM


/**
 * Properties without defaults must be present when decoding; alipay, wechat and bank accept null.
 */
@Serializable
data class MineUseInfo(
    val avatar: String,
    val balance: Double,
    val email: String,
    val name: String,
    val realName: String = "",
    val phone: String,
    val sex: Int,
    val short_no: String,
    val status: Int,
    val uid: String,
    val username: String,
    val zone: String,
    val alipay:String?,
    val wechat:String?,
    val bank:String?,
    val user_level: Int,
    val deposit_balance: Double,
    val equity_balance: Double,
    val is_verify: Int = 0,
    val score: Double = 0.0,
    val is_block_msg: Int = 0,
    val type: Int = 0,
    val isSetPayPassword: Boolean = false,
    val userLevelInfo: UserLevelInfo? = null,
    val faceURL:String = ""
)

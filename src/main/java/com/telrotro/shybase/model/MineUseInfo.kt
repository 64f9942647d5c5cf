package com.telrotro.shybase.model

import kotlin.text.isBlank
import kotlin.text.trim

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
    val n = name.trim()
    return n.ifEmpty { realName.trim() }
}

fun MineUseInfo?.isSystemUser(): Boolean = this?.type == USER_TYPE_SYSTEM

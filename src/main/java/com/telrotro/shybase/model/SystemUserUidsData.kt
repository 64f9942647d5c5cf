package com.telrotro.shybase.model

/**
 * 系统用户 uid 列表
 */
data class SystemUserUidsData(
    val uids: List<String?>? = null,
)

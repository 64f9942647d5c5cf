package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 最新通知
 */
@Serializable
data class LatestNotificationItem(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val createdAt: String = "",
)

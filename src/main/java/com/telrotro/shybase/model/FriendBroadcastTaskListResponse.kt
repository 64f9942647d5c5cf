/*
 * Serializable page of broadcast task items, with the total count and the page number and page
 * size.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendBroadcastTaskListResponse(
    val list: List<FriendBroadcastTaskItem> = emptyList(),
    val total: Long = 0,
    val page: Int = 0,
    val page_size: Int = 0
)

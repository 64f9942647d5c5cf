/*
 * Carries a page of meeting history items with a total count and paging values.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take the defaults: empty list, page 1, size 5.
 */
@Serializable
data class MeetingHistoryResult(
    val list: List<MeetingHistoryItem> = emptyList(),
    val total: Long = 0,
    val page: Int = 1,
    val pageSize: Int = 5
)

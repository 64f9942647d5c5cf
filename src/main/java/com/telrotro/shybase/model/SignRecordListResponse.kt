package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 签到记录列表
 */
@Serializable
data class SignRecordListResponse(
    val total: Int = 0,
    val list: List<SignRecordListItem> = emptyList()
)

package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 签到记录响应
 */
@Serializable
data class SignRecordsResponse(
    val year: Int = 0,
    val month: Int = 0,
    val records: List<SignRecordDay> = emptyList()
)

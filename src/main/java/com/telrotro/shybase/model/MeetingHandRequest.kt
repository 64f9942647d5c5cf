/*
 * Serializable record linking a request id and member id with name, uid and status text.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when any field is missing.
 */
@Serializable
data class MeetingHandRequest(
    val id: Long = 0L,
    val requestId: Long = 0L,
    val memberId: Long = 0L,
    val name: String = "",
    val uid: String = "",
    val status: String = ""
)

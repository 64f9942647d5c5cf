/*
 * Holds one meeting member record that kotlinx.serialization can encode and decode.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing fields, with uid, joinedAt and
 * leftAt staying null when absent.
 */
@Serializable
data class MeetingMember(
    val id: Long = 0,
    val roomNumber: String = "",
    val uid: String? = null,
    val phone: String = "",
    val name: String = "",
    val role: String = StringDecoder._se_v1("").intern(),
    val livekitIdentity: String = "",
    val status: String = StringDecoder._se_v1("").intern(),
    val canSpeak: Boolean = false,
    val muted: Boolean = false,
    val joinedAt: String? = null,
    val leftAt: String? = null,
)

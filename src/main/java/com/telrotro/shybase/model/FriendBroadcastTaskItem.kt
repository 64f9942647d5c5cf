/*
 * Holds one friend broadcast task as a flat record: sender, target IDs, content, status, and
 * total, success and failure counts with a failure reason and timestamps.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.H9b2be54f
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that leaves any field
 * out.
 */
@Serializable
data class FriendBroadcastTaskItem(
    val id: Long = 0,
    val task_id: String = "",
    val send_uid: String = "",
    val target_uids: String = H9b2be54f._se_v1("").intern(),
    val content: String = "",
    val status: Int = 0,
    val total_count: Int = 0,
    val success_count: Int = 0,
    val fail_count: Int = 0,
    val fail_reason: String = "",
    val created_at: String = "",
    val updated_at: String = ""
)

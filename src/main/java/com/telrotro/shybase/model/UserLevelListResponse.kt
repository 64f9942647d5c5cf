/*
 * Serializable wrapper for a list of user level entries; a missing list decodes as empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class UserLevelListResponse(
    val list: List<UserLevelInfo> = emptyList()
)

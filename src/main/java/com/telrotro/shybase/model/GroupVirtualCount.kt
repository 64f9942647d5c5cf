/*
 * Serializable pairing of a group id with its virtual count, defaulting to empty and zero when
 * absent.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupVirtualCount(
    val groupId: String = "",
    val virtualCount: Int = 0,
)

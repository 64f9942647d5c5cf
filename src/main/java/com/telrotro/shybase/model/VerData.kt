package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 认证
 */
@Serializable
data class VerData(
    val verification: Verification? = null
)

/*
 * Decoded result of a verification submission; a missing field decodes as zero.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class VerificationSubmitResult(
    val id: Int = 0,       // 提交的认证记录ID
    val status: Int = 0    // 认证状态
)

/*
 * Serializable holder of a single Long id, which decodes as 0 when the input omits it.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackSubmitResult(
    val id: Long = 0L,
)

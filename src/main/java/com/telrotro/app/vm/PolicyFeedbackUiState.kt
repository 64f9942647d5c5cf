/*
 * Holds the feedback form's busy flags and the attached media's URL and type code.
 */
package com.telrotro.app.vm

data class PolicyFeedbackUiState(
    val uploading: Boolean = false,
    val submitting: Boolean = false,
    val mediaUrl: String = "",
    val mediaType: Int = 0,
)

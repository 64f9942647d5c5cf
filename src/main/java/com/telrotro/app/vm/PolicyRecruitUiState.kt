/*
 * Immutable state for the enrollment form, tracking whether a submission is running.
 */
package com.telrotro.app.vm

data class PolicyRecruitUiState(
    val submitting: Boolean = false,
)

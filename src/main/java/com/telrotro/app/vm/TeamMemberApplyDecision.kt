/*
 * An immutable value that pairs an apply flag with the rendered level, the rendered page and a
 * list-reset flag.
 */
package com.telrotro.app.vm

data class TeamMemberApplyDecision(
    val shouldApply: Boolean,
    val renderedLevel: Int,
    val renderedPage: Int,
    val shouldResetList: Boolean,
)

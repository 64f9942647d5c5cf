package com.telrotro.app.vm

data class TeamMemberApplyDecision(
    val shouldApply: Boolean,
    val nextRenderedLevel: Int,
    val nextRenderedPage: Int,
    val resetList: Boolean,
)

package com.telrotro.shybase.uistate

data class PageApplyDecision(
    val shouldApply: Boolean,
    /**
     * The page index that has now been reflected in UI.
     */
    val nextAppliedPage: Int,
)

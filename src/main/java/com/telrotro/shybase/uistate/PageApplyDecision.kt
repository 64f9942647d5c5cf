package com.telrotro.shybase.uistate

data class PageApplyDecision(
    val shouldApply: Boolean,
    /**
     * The page index that has now been reflected in UI.
     */
    val nextAppliedPage: Int,
)

/** 本页数据是否尚未反映到 UI（页码与上次应用的不同）。 */
fun shouldApplyPageData(lastAppliedPage: Int, page: Int): Boolean = page != lastAppliedPage

fun evaluatePageApply(lastAppliedPage: Int, page: Int): PageApplyDecision {
    val apply = shouldApplyPageData(lastAppliedPage, page)
    return PageApplyDecision(apply, if (apply) page else lastAppliedPage)
}

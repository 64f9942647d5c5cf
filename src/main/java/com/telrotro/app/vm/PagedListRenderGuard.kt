/*
 * Pure helpers for paged lists: the evaluate functions decide whether loaded page data should be
 * applied and return markers the caller stores and passes back as the last rendered or applied
 * values. The HasMore functions judge whether another page can be requested.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.uistate.shouldApplyPageData

fun evaluateTeamMemberPageApply(
    membersLevel: Int,
    currentPage: Int,
    teamMembers: TeamMemberPage?,
    selectedLevel: Int,
    lastRenderedLevel: Int,
    lastRenderedPage: Int,
): TeamMemberApplyDecision {
    if (teamMembers == null) {
        return TeamMemberApplyDecision(
            shouldApply = false,
            renderedLevel = lastRenderedLevel,
            renderedPage = lastRenderedPage,
            shouldResetList = false,
        )
    }
    // 档位与当前选中档不一致时不应用
    if (membersLevel != selectedLevel) {
        return TeamMemberApplyDecision(
            shouldApply = false,
            renderedLevel = lastRenderedLevel,
            renderedPage = lastRenderedPage,
            shouldResetList = false,
        )
    }
    // Checked only when the level is unchanged; after switching from level 1 to 2 the data applies
    // whatever the page.
    if (membersLevel == lastRenderedLevel && !shouldApplyPageData(lastRenderedPage, currentPage)) {
        return TeamMemberApplyDecision(
            shouldApply = false,
            renderedLevel = lastRenderedLevel,
            renderedPage = lastRenderedPage,
            shouldResetList = false,
        )
    }
    // Only page 1 or lower asks for the list to be reset.
    return TeamMemberApplyDecision(
        shouldApply = true,
        renderedLevel = membersLevel,
        renderedPage = currentPage,
        shouldResetList = currentPage <= 1,
    )
}

fun evaluateWalletRecordPageApply(
    state: WalletRecordUiState,
    expectedQuery: WalletRecordQuery,
    lastAppliedQuery: WalletRecordQuery?,
    lastAppliedPage: Int,
): WalletRecordApplyDecision {
    // State for another query is dropped; stored markers stay unchanged.
    if (!state.matchesQuery(expectedQuery)) {
        return WalletRecordApplyDecision(
            shouldApply = false,
            nextAppliedQuery = lastAppliedQuery,
            nextAppliedPage = lastAppliedPage,
        )
    }
    // An already applied query and page is skipped, so a re-emitted state applies once.
    if (state.recordsQuery == lastAppliedQuery && state.recordsPage == lastAppliedPage) {
        return WalletRecordApplyDecision(
            shouldApply = false,
            nextAppliedQuery = lastAppliedQuery,
            nextAppliedPage = lastAppliedPage,
        )
    }
    return WalletRecordApplyDecision(
        shouldApply = true,
        nextAppliedQuery = state.recordsQuery,
        nextAppliedPage = state.recordsPage,
    )
}

fun shouldRenderWalletRecordList(
    state: WalletRecordUiState,
    expectedQuery: WalletRecordQuery,
): Boolean = state.matchesQuery(expectedQuery)

fun walletRecordHasMore(
    record: WalletRecord,
    page: Int,
    pageSize: Int,
): Boolean {
    // E.g. total 45, pageSize 20: page 2 gives 40 < 45, so more; page 3 gives 60, so none. With no
    // total, a full page implies more.
    return if (record.total > 0) {
        page * pageSize < record.total
    } else {
        record.list.size >= pageSize
    }
}

fun withdrawalRecordHasMore(
    record: WithdrawalRecord,
    page: Int,
    pageSize: Int,
): Boolean {
    // Same rule as walletRecordHasMore.
    return if (record.total > 0) {
        page * pageSize < record.total
    } else {
        record.list.size >= pageSize
    }
}

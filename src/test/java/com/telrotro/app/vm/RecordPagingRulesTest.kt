package com.telrotro.app.vm

import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.model.WalletRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Paging guards the wallet-record, team and lucky-wheel lists rest on. */
class RecordPagingRulesTest {

    private val march = WalletRecordQuery("", type = 2, startDate = "2024-03-01", endDate = "2024-03-31")

    @Test
    fun walletRecordPageIsAppliedOnceAndOnlyForTheCurrentQuery() {
        val loaded = walletRecordSuccessState(WalletRecordUiState(), march, 2, records = WalletRecord())
        val first = evaluateWalletRecordPageApply(loaded, march, lastAppliedQuery = null, lastAppliedPage = 0)
        assertTrue(first.shouldApply)
        assertEquals(2, first.nextAppliedPage)

        val again = evaluateWalletRecordPageApply(loaded, march, first.nextAppliedQuery, first.nextAppliedPage)
        assertFalse(again.shouldApply)

        val otherRange = march.copy(startDate = "2024-04-01", endDate = "2024-04-30")
        assertFalse(evaluateWalletRecordPageApply(loaded, otherRange, null, 0).shouldApply)
        val named = march.copy(api = "balance_change_record") // a named record path: the api/type fallback is not taken
        val namedLoaded = walletRecordSuccessState(WalletRecordUiState(), named, 1, records = WalletRecord())
        assertFalse(namedLoaded.matchesQuery(named.copy(startDate = "2024-04-01", endDate = "2024-04-30")))
    }

    @Test
    fun walletRecordHasMoreUsesTotalWhenKnownElseAFullPage() {
        assertTrue(walletRecordHasMore(WalletRecord(total = 25), page = 2, pageSize = 10))
        assertFalse(walletRecordHasMore(WalletRecord(total = 20), page = 2, pageSize = 10))
        assertFalse(walletRecordHasMore(WalletRecord(list = emptyList()), page = 1, pageSize = 10))
    }

    @Test
    fun teamPageOfAnotherLevelIsIgnoredAndFirstPageResetsTheList() {
        val page = TeamMemberPage(list = listOf(TeamMemberItem(uid = "u1")), total = 1)
        val stale = evaluateTeamMemberPageApply(2, 1, page, selectedLevel = 1, lastRenderedLevel = 1, lastRenderedPage = 0)
        assertFalse(stale.shouldApply)

        val first = evaluateTeamMemberPageApply(1, 1, page, selectedLevel = 1, lastRenderedLevel = 1, lastRenderedPage = 0)
        assertTrue(first.shouldApply && first.shouldResetList)
        val next = evaluateTeamMemberPageApply(1, 2, page, 1, first.renderedLevel, first.renderedPage)
        assertTrue(next.shouldApply)
        assertFalse(next.shouldResetList)
        assertFalse(evaluateTeamMemberPageApply(1, 2, page, 1, next.renderedLevel, next.renderedPage).shouldApply)
    }

    @Test
    fun luckyWheelTabsSplitWinningRecordsByShippingStatus() {
        val shipping = BigWheelRecordItem(id = 1, rewardType = "goods", isWinning = 1, status = 1)
        val received = BigWheelRecordItem(id = 2, rewardType = "goods", isWinning = 1, status = 5)
        val lost = BigWheelRecordItem(id = 3, rewardType = "goods", isWinning = 0)
        val all = listOf(shipping, received, lost)
        assertEquals(listOf(shipping), LuckyWheelRecordsViewModel.filterByTab(all, LuckyWheelRecordTab.IN_PROGRESS))
        assertEquals(listOf(received, lost), LuckyWheelRecordsViewModel.filterByTab(all, LuckyWheelRecordTab.DONE))
        assertEquals(all, LuckyWheelRecordsViewModel.filterByTab(all, LuckyWheelRecordTab.ALL))
    }
}

/*
 * Builds WalletRecordQuery values for the wallet tabs, ledgers and withdrawal screens, and runs
 * them through WalletRecordViewModel with a page number. A screen first turns its intent number
 * into a tab with resolveInitialXgfcWalletTab, then builds a query for it. After a load succeeds,
 * walletRecordSuccessState stores that query and page in the UI state.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord

const val XGFC_LEDGER_TYPE_BOND = 1
const val XGFC_LEDGER_TYPE_RED_PACKET = 2
const val XGFC_WALLET_TAB_SALARY = 1
const val XGFC_WALLET_TAB_PENSION = 2
const val XGFC_WALLET_TAB_SCORE = 3
const val XGFC_WALLET_TAB_YRWB_CASH = 4
const val XGFC_WALLET_TAB_YRWB_POLICY = 5
const val XGFC_WALLET_TAB_YRWB_INVESTMENT = 6

fun walletRecordQueryForXgfcTab(tab: XgfcWalletRecordTab) = when (tab) {
    XgfcWalletRecordTab.SALARY -> WalletRecordQuery("")
    XgfcWalletRecordTab.PENSION -> WalletRecordQuery("")
    XgfcWalletRecordTab.SCORE -> WalletRecordQuery("")
    XgfcWalletRecordTab.YRWB_CASH -> WalletRecordQuery("", 0)
    XgfcWalletRecordTab.YRWB_POLICY -> WalletRecordQuery("")
    XgfcWalletRecordTab.YRWB_INVESTMENT -> WalletRecordQuery("")
}

fun walletRecordQueryForXgfcLedger(ledgerType: Int) = WalletRecordQuery(
    api = if (ledgerType == XGFC_LEDGER_TYPE_BOND) "" else "",
)

fun walletRecordQueryForWithdrawalWallet(type: Int, startDate: String, endDate: String) =
    WalletRecordQuery(
        api = "",
        type = type,
        startDate = startDate,
        endDate = endDate,
    )

fun walletRecordQueryForWithdrawalRecord(startDate: String, endDate: String) =
    WalletRecordQuery(
        api = "",
        startDate = startDate,
        endDate = endDate,
    )

/**
 * Passes every query field to the view model's named-argument loadRecords, so the request carries
 * the same type, dates and keyword as the query.
 */
fun WalletRecordViewModel.loadRecords(query: WalletRecordQuery, page: Int) {
    loadRecords(
        api = query.api,
        page = page,
        type = query.type,
        startDate = query.startDate,
        endDate = query.endDate,
        keyword = query.keyword,
    )
}

/**
 * Any value other than 2 to 6, such as 0, 1 or 7, falls back to SALARY.
 */
fun xgfcWalletTabFromIntent(tab: Int) = when (tab) {
    XGFC_WALLET_TAB_PENSION -> XgfcWalletRecordTab.PENSION
    XGFC_WALLET_TAB_SCORE -> XgfcWalletRecordTab.SCORE
    XGFC_WALLET_TAB_YRWB_CASH -> XgfcWalletRecordTab.YRWB_CASH
    XGFC_WALLET_TAB_YRWB_POLICY -> XgfcWalletRecordTab.YRWB_POLICY
    XGFC_WALLET_TAB_YRWB_INVESTMENT -> XgfcWalletRecordTab.YRWB_INVESTMENT
    else -> XgfcWalletRecordTab.SALARY
}

/**
 * When the mapping is on, only the three YRWB tabs are kept. For example, tab 3 gives SCORE, which
 * becomes YRWB_CASH, while tab 5 stays YRWB_POLICY.
 */
fun resolveInitialXgfcWalletTab(tab: Int, useYrwbAssetMapping: Boolean): XgfcWalletRecordTab {
    val selected = xgfcWalletTabFromIntent(tab)
    return if (!useYrwbAssetMapping || selected in listOf(
            XgfcWalletRecordTab.YRWB_CASH,
            XgfcWalletRecordTab.YRWB_POLICY,
            XgfcWalletRecordTab.YRWB_INVESTMENT,
        )
    ) selected else XgfcWalletRecordTab.YRWB_CASH
}

/**
 * Copies the query's api and type into their own fields next to the whole query. Because records
 * and withdrawalRecords default to null, setting one kind clears the other.
 */
fun walletRecordSuccessState(
    current: WalletRecordUiState,
    query: WalletRecordQuery,
    page: Int,
    records: WalletRecord? = null,
    withdrawalRecords: WithdrawalRecord? = null,
) = current.copy(
    records = records,
    withdrawalRecords = withdrawalRecords,
    recordsQuery = query,
    recordApi = query.api,
    recordType = query.type,
    recordsPage = page,
)

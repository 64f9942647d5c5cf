/*
 * Holds the wallet record screen's state and decides whether the loaded records already answer a
 * given query.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WalletRecordType
import com.telrotro.shybase.model.WithdrawalRecord

data class WalletRecordUiState(
    val pageStatus: Int = 1,
    val records: WalletRecord? = null,
    val withdrawalRecords: WithdrawalRecord? = null,
    val recordsQuery: WalletRecordQuery? = null,
    val recordApi: String = "",
    val recordType: Int = 0,
    val recordsPage: Int = 0,
    val recordTypes: WalletRecordType? = null,
    val balance: Double? = null,
    val userInfo: MineUseInfo? = null
) {
    fun matchesQuery(expected: WalletRecordQuery): Boolean {
        // A stored query settles the result: if it exists but does not match, the check below
        // returns false without comparing api and type.
        recordsQuery?.let { stored ->
            if (stored.matches(expected)) {
                return true
            }
        }
        // 未记录查询时，按接口与类型判断是否已有加载的记录
        if (recordApi.isEmpty() || recordsQuery != null) return false
        // With no stored query, a query matches only if both api and type are equal and some
        // records are loaded: api "a", type 2 and only withdrawalRecords set would match a query
        // for "a" with type 2.
        return recordApi == expected.api &&
            recordType == expected.type &&
            (records != null || withdrawalRecords != null)
    }
}

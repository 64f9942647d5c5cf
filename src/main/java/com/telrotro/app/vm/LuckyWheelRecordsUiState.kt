/*
 * Immutable snapshot of the lucky wheel record list: the chosen tab, current page, filtered
 * records and totals.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.BigWheelRecordItem

data class LuckyWheelRecordsUiState(
    val tab: LuckyWheelRecordTab = LuckyWheelRecordTab.ALL,
    val page: Int = 0,
    val records: List<BigWheelRecordItem>? = null,
    /** 本页接口返回条数（过滤前） */
    val rawPageSize: Int = 0,
    val total: Int = 0,
)

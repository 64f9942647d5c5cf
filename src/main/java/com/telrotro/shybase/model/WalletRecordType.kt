/*
 * Groups kotlinx-serializable lists of record categories by wallet activity, such as deposits,
 * withdrawals and red packets.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty, so decoding tolerates absent keys; serialized keys equal the
 * snake_case property names.
 */
@Serializable
data class WalletRecordType(
    val deposit_types: List<RecordApiInfo> = emptyList(),
    val earning_types: List<RecordApiInfo> = emptyList(),
    val withdraw_types: List<RecordApiInfo> = emptyList(),
    val score_types: List<RecordApiInfo> = emptyList(),
    val equity_types: List<RecordApiInfo> = emptyList(),
    val salary_types: List<RecordApiInfo> = emptyList(),
    val allowance_types: List<RecordApiInfo> = emptyList(),
    val red_packet_types: List<RecordApiInfo> = emptyList(),
)

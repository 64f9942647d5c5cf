/*
 * Holds whether to apply a wallet record query, plus the next query and page.
 */
package com.telrotro.app.vm

data class WalletRecordApplyDecision(
    val shouldApply: Boolean,
    val nextAppliedQuery: WalletRecordQuery?,
    val nextAppliedPage: Int
)

/*
 * Immutable recharge screen state; defaults hold until XbfRechargeViewModel.load replaces them.
 */
package com.telrotro.app.vm

data class XbfRechargeUiState(
    val minDeposit: Double = 1000.0,
    val minHint: String = "",
    val selectedChannel: Int = 0,
    val h5Url: String = "",
)

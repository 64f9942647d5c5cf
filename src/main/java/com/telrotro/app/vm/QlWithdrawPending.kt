package com.telrotro.app.vm

/** 待确认提现 */
data class QlWithdrawPending(
    val method: String,
    val orderNo: String,
    val amountText: String,
)

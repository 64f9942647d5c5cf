/*
 * Immutable state for a recharge detail view: the balance, the category, the order number, the
 * payee details and a QR code URL.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

/**
 * Several string defaults are built by StringDecoder and interned rather than written as plain
 * literals.
 */
data class QlRechargeDetailUiState(
    val balanceText: String = StringDecoder._se_v1("").intern(),
    val categoryId: Int = 0,
    val categoryName: String = "",
    val categoryDesc: String = "",
    val orderNo: String = StringDecoder._se_v1("").intern(),
    val payeeName: String = StringDecoder._se_v1("").intern(),
    val payeeAccount: String = StringDecoder._se_v1("").intern(),
    val qrcodeUrl: String = "",
)

/*
 * Immutable state for the withdraw screen: balance text, the chosen channel, the optional bank and
 * Alipay accounts, three form field values, and string resource ids for the first field's label,
 * the tip and the bind button.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.shybase.model.AccountItem

/**
 * The defaults match the bank channel, with the bank-name label, bank tip, bind-bank-card button
 * and the bank name row shown.
 */
data class QlWithdrawUiState(
    val pageStatus: Int = 0,
    val balanceText: String = H9b2be54f._se_v1("").intern(),
    val channel: QlWithdrawChannel = QlWithdrawChannel.BANK,
    val bankAccount: AccountItem? = null,
    val alipayAccount: AccountItem? = null,

    val field1LabelRes: Int = R.string.ql_withdraw_bank_name,
    val field1Value: String = "",
    val field2Value: String = "",
    val field3Value: String = "",

    val showBankNameRow: Boolean = true,
    val tipRes: Int = R.string.ql_withdraw_tip_bank,
    val bindBtnRes: Int = R.string.bind_bank_card_title,
    val selectedCardId: Int = -1,
    val accountType: Int = 1,
)

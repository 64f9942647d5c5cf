/*
 * An immutable snapshot that QlRechargeViewModel replaces through copy. pageStatus is 0 while
 * categories load, and selectedCategoryId stays 0 when nothing is selected.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.DepositCategory

import kotlin.collections.emptyList

data class QlRechargeUiState(
    val pageStatus: Int = 0,
    val balanceText: String = StringDecoder._se_v1("").intern(),
    val categories: List<DepositCategory> = emptyList(),
    val selectedCategoryId: Int = 0,
    val tipText: String = ""
)

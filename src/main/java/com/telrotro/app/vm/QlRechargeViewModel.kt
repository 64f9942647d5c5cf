/*
 * Drives the recharge category screen. load shows the cached balance, fetches deposit categories
 * and preselects the first one, while selectCategory changes the selection and its tip text. Every
 * change goes through update on one state flow. formatYen is also used by
 * QlRechargeDetailViewModel for its balance text.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.XLog

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QlRechargeViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(QlRechargeUiState())
    val uiState: StateFlow<QlRechargeUiState> = _uiState.asStateFlow()

    fun load() {
        // The balance is read once, before the coroutine starts, so a later cache change appears
        // only when load runs again.
        val balance = UserCache.getInstance().user?.balance ?: 0.0
        launch(false) {
            // Resets pageStatus to 0, so a retry after a failure passes through the loading state
            // again.
            _uiState.update {
                it.copy(
                    pageStatus = 0,
                    balanceText = formatYen(balance)
                )
            }
            try {
                val categories = MineRepository.getDepositCategories()
                _uiState.update { state ->
                    val selected = categories.firstOrNull()
                    state.copy(
                        // Page status: 1 has categories, 2 empty, 3 failed
                        pageStatus = if (categories.isEmpty()) 2 else 1,
                        categories = categories,
                        selectedCategoryId = selected?.id ?: 0,
                        tipText = selected?.description.orEmpty()
                    )
                }
            } catch (e: Exception) {
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
                // Any Exception from the fetch sets status 3. The categories and selection from an
                // earlier load stay as they were.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun selectCategory(category: DepositCategory) {
        _uiState.update {
            it.copy(
                selectedCategoryId = category.id,
                tipText = category.description
            )
        }
    }

    companion object {
        fun formatYen(value: Double): String {
            // BigDecimal(Double) keeps the exact binary value, so 0.125 rounds to 0.13 but 2.675
            // becomes 2.67.
            val scaled = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
            // Locale.US symbols make the separators the same whatever the device locale is.
            val formatter = DecimalFormat(StringDecoder._se_v1("").intern(), DecimalFormatSymbols(Locale.US))
            return StringDecoder._se_v1("").intern() + formatter.format(scaled)
        }
    }
}

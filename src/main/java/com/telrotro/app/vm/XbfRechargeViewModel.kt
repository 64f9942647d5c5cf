/*
 * Drives a recharge screen. load copies the config snapshot into an XbfRechargeUiState kept in a
 * MutableStateFlow, and selectChannel records the chosen channel. submit validates the typed
 * amount against the loaded minimum and then the loaded H5 URL, posting a string resource message
 * to errorMsg on the first failure or the normalized URL to openH5 on success. Call load before
 * submit, because submit reads only uiState.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

const val XBF_RECHARGE_DEFAULT_MIN = 1000.0

const val XBF_RECHARGE_CHANNEL_ALIPAY = 0

const val XBF_RECHARGE_CHANNEL_WECHAT = 1

const val XBF_RECHARGE_CHANNEL_BANK = 2

class XbfRechargeViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(XbfRechargeUiState())
    /**
     * Read-only view of _uiState; every change goes through update, which swaps in a whole new
     * copy.
     */
    val uiState: StateFlow<XbfRechargeUiState> = _uiState.asStateFlow()

    val openH5 = SingleLiveEvent<String>()

    fun load() {
        val cfg = AppConfigManager.snapshot()
        val min = parseMinDeposit(cfg?.min_deposit_money)
        val minStr = formatAmount(min)
        // The copy starts from the current state, so selectedChannel survives a reload.
        _uiState.update {
            it.copy(
                minDeposit = min,
                minHint = BaseApp.inst().getString(R.string.xbf_recharge_min_fmt, minStr),
                h5Url = cfg?.h5_url?.trim().orEmpty(),
            )
        }
    }

    fun selectChannel(channel: Int) {
        _uiState.update { it.copy(selectedChannel = channel) }
    }

    /**
     * Checks that the amount is positive and not below the minimum deposit,
     * then emits the normalized H5 URL to open.
     */
    fun submit(amountText: String) {
        // Trimming lets " 1500 " parse, while text such as "1,000" yields null and is reported as
        // invalid.
        val amount = amountText.trim().toBigDecimalOrNull()
        if (amount == null || amount.signum() <= 0) {
            errorMsg.postValue(BaseApp.inst().getString(R.string.xbf_recharge_amount_invalid))
            return
        }
        val min = BigDecimal.valueOf(_uiState.value.minDeposit)
        // The < operator uses compareTo, which ignores scale, so with a minimum of 1000.0 the
        // input "1000" passes and "999.99" is rejected.
        if (amount < min) {
            errorMsg.postValue(BaseApp.inst().getString(R.string.xbf_recharge_amount_too_low))
            return
        }
        val url = normalizeH5Url(_uiState.value.h5Url)
        if (url.isEmpty()) {
            errorMsg.postValue(BaseApp.inst().getString(R.string.xbf_recharge_unavailable))
            return
        }
        openH5.postValue(url)
    }

    companion object {
        const val CHANNEL_ALIPAY = 0
        const val CHANNEL_WECHAT = 1
        const val CHANNEL_BANK = 2
        const val DEFAULT_MIN_DEPOSIT = 1000.0

        /**
         * Null, blank, unparsable, zero or negative input returns XBF_RECHARGE_DEFAULT_MIN: " 500
         * " gives 500.0, while "-5" or "abc" gives 1000.0.
         */
        internal fun parseMinDeposit(raw: String?): Double {
            return raw?.trim()?.takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.takeIf { it > 0.0 }
                ?: XBF_RECHARGE_DEFAULT_MIN
        }

        internal fun formatAmount(value: Double): String {
            // Rounds half up to two decimals with no exponent notation: 1000.0 becomes "1000.00"
            // and 12.345 becomes "12.35".
            return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
        }

        internal fun normalizeH5Url(url: String): String {
            val trimmed = url.trim()
            if (trimmed.isEmpty()) return ""
            val prefix = H9b2be54f._se_v1("").intern()
            // Input that already starts with either prefix from H9b2be54f._se_v1, ignoring case,
            // is kept as it is; otherwise the second prefix is put in front.
            val withScheme = if (trimmed.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true) ||
                trimmed.startsWith(prefix, ignoreCase = true)
            ) {
                trimmed
            } else {
                "$prefix$trimmed"
            }
            return withScheme
        }
    }
}

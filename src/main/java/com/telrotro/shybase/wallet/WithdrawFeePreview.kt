package com.telrotro.shybase.wallet

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 提现手续费预览：手续费 = 金额 × 费率% （两位小数，四舍五入），到账 = 金额 − 手续费（不低于 0）。
 */
object WithdrawFeePreview {

    fun feeAmount(amount: BigDecimal, feePercent: Int): BigDecimal =
        amount.multiply(BigDecimal(feePercent.coerceAtLeast(0)))
            .divide(BigDecimal(100), 2, RoundingMode.HALF_UP)

    fun arrivalAmount(amount: BigDecimal, feePercent: Int): BigDecimal =
        amount.subtract(feeAmount(amount, feePercent)).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
}

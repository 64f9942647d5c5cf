package com.telrotro.app.vm

/** 提现渠道：银行卡 / 支付宝。 */
enum class QlWithdrawChannel {
    BANK,
    ALIPAY,
}

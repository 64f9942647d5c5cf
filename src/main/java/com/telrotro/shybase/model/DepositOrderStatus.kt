package com.telrotro.shybase.model

// 充值订单状态 0:未支付,1:已支付,2:失败,-1:全部
object DepositOrderStatus {
    /**未支付*/
    const val UNPAID = 0

    /**已支付*/
    const val PAID = 1

    /**失败*/
    const val FAILED = 2

    /**全部*/
    const val ALL = -1
}

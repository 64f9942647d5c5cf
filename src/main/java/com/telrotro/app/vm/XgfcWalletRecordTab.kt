package com.telrotro.app.vm

/** 钱包明细页签，[title] 为页面标题。 */
enum class XgfcWalletRecordTab(val title: String) {
    SALARY("工资钱包"),
    PENSION("养老金钱包"),
    SCORE("积分明细"),
    YRWB_CASH("资金钱包"),
    YRWB_POLICY("政策基金"),
    YRWB_INVESTMENT("投资补贴"),
}

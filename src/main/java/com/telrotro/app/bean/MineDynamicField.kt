package com.telrotro.app.bean

/** “我的”功能行中内容随用户数据变化的字段。 */
enum class MineDynamicField {
    PHONE,
    INVITE_CODE,
    VERSION,
    PAYMENT_PASSWORD,
    BALANCE,
}

package com.telrotro.app.bean

/** 按手机号查到的密保问题。 */
data class FindQuestionBean(
    val userID: String? = null,
    val question: String? = null,
)

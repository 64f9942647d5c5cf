package com.telrotro.app.bean

/** 密保问题选项。 */
data class QuestionBean(
    val question: String? = null,
)

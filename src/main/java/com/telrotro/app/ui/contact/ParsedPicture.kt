package com.telrotro.app.ui.contact

private data class ParsedPicture(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
)

/*
 * Holds a picture's url with width and height; defaults are empty and zero.
 */
package com.telrotro.app.ui.contact

internal data class ParsedPicture(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
)

/*
 * Serializable holder pairing an uploaded image's object name with its URL.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class UpLoadImage(
    val object_name:String,
    val url:String
)

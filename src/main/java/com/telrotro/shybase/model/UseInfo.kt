/*
 * Serializable user profile whose fields all have defaults, so kotlinx decoding accepts missing
 * keys.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class UseInfo(
    val userID:String = "",
    val nickname:String = "",
    val faceURL:String = "",
    val sex:Int = 0,
    val ex:String = ""
)

/*
 * Describes one serializable account record whose snake_case property names double as its
 * serialized keys.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Input lacking qrcode, qrcode_full_url or isDesensitize still decodes using defaults;
 * isDesensitize alone is mutable.
 */
@Serializable
data class AccountItem(
    val bank_name: String,
    val card_number: String,
    val card_type: Int,
    val created_at: Int,
    val id: Int,
    val is_default: Int,
    val open_branch: String,
    val phone: String,
    val qrcode: String = "",
    val type: Int,
    val user_name: String,
    val qrcode_full_url: String = "",
    var isDesensitize: Boolean = true
)

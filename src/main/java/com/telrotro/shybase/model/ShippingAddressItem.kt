/*
 * Serializable shipping-address record whose defaults let absent fields decode as zero or empty,
 * with helpers that build display text from its region parts and detail line.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.Serializable

@Serializable
data class ShippingAddressItem(
    val id: Int = 0,
    val name: String = "",
    val phone: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val detail_address: String = "",
    val is_default: Int = 0,
    val created_at: String = ""
) {
    fun fullAddress(): String {
        // Region parts are joined with no separator here, unlike regionText.
        val region = province + city + district
        // If one side is blank only the other is returned, so all-blank fields yield an empty
        // string.
        return when {
            region.isNotBlank() && detail_address.isNotBlank() -> region + StringDecoder._se_v1("").intern() + detail_address
            region.isNotBlank() -> region
            else -> detail_address
        }
    }

    /**
     * Blank parts are dropped before joining, so separators never double up.
     */
    fun regionText(): String = listOf(province, city, district).filter { it.isNotBlank() }.joinToString(StringDecoder._se_v1("").intern())
}

/*
 * Holds one deposit category as a kotlinx.serialization data class and overrides toString to join
 * its fields with text pieces from StringDecoder.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding can leave any key out, and the property names serve
 * directly as the serialized keys.
 */
@Serializable
data class DepositCategory(
    val category_icon: String = "",
    val category_name: String = "",
    val created_at: String = "",
    val description: String = "",
    val id: Int = 0,
    val sort: Int = 0,
    val status: Int = 0,
    val updated_at: String = ""
) {
    override fun toString(): String {
        // Each field, in declaration order, follows its own decoded and interned piece, with one
        // more piece closing the string.
        return StringDecoder._se_v1("").intern() + category_icon +
                StringDecoder._se_v1("").intern() + category_name +
                StringDecoder._se_v1("").intern() + created_at +
                StringDecoder._se_v1("").intern() + description +
                StringDecoder._se_v1("").intern() + id +
                StringDecoder._se_v1("").intern() + sort +
                StringDecoder._se_v1("").intern() + status +
                StringDecoder._se_v1("").intern() + updated_at +
                StringDecoder._se_v1("").intern()
    }
}

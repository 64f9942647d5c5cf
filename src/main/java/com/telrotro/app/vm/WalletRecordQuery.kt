/*
 * Holds the parameters of one wallet record request; matches returns false for a null query and
 * otherwise compares all five fields.
 */
package com.telrotro.app.vm

data class WalletRecordQuery(
    val api: String,
    val type: Int = 0,
    val startDate: String = "",
    val endDate: String = "",
    val keyword: String = "",
) {
    fun matches(other: WalletRecordQuery?): Boolean {
        if (other == null) return false
        return api == other.api &&
            type == other.type &&
            startDate == other.startDate &&
            endDate == other.endDate &&
            keyword == other.keyword
    }
}

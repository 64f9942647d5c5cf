/*
 * Holds the shipping address screen's page status and its loaded address list.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.ShippingAddressItem

data class ShippingAddressUiState(
    val pageStatus: Int = 0,
    val addresses: List<ShippingAddressItem> = emptyList(),
)

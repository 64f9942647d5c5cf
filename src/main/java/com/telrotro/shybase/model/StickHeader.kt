/*
 * Header item for a BRV list, with itemHover on by default.
 */
package com.telrotro.shybase.model

import com.drake.brv.item.ItemHover

data class StickHeader(
    var header: String = "",
    override var itemHover: Boolean = true
) : ItemHover

// Stand-in for BRV (com.drake.brv, not served): a model that sticks to the top as a header.
package com.drake.brv.item

interface ItemHover {
    var itemHover: Boolean
}

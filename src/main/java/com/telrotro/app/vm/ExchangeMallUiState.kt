/*
 * Immutable snapshot of the exchange mall screen: the product list with a more-pages flag, score
 * balance, orders and refresh state.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MallScoreOrderListResponse
import com.telrotro.shybase.model.MallScoreProduct

data class ExchangeMallUiState(
    val pageStatus: Int = 0,
    val productList: List<MallScoreProduct> = emptyList(),
    val productHasMore: Boolean = false,
    val scoreBalance: Double = 0.0,
    val orders: MallScoreOrderListResponse? = null,
    val ordersPage: Int = 0,
    val isRefreshing: Boolean = false
)

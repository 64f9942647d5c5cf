/*
 * ViewModel for the exchange mall that holds one StateFlow of UI state and exposes one-shot events
 * for order creation. It loads the score balance from the wallet, pages products and orders
 * through MallRepository, and places orders. Product and order loads each use a busy flag that is
 * cleared on both success and error, so repeat calls while a request is in flight are dropped.
 * loadNextProducts relies on productPage and productHasMore from the previous successful
 * loadProducts.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MallRepository
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 兑换商城：商品列表、订单列表、积分余额与下单。
 */
class ExchangeMallViewModel : BaseViewModel() {

    companion object {
        private const val PRODUCT_PAGE_SIZE = 20
        private const val ORDER_PAGE_SIZE = 10
    }

    private val _uiState = MutableStateFlow(ExchangeMallUiState())
    val uiState: StateFlow<ExchangeMallUiState> = _uiState.asStateFlow()

    /** 创建订单成功：含订单号与积分/价格。*/
    val createOrderSuccess = SingleLiveEvent<MallOrderCreateEvent>()
    val createOrderFailed = SingleLiveEvent<String>()

    /** 平台未开放时的专用提示事件。*/
    val createOrderPlatformBlocked = SingleLiveEvent<String>()

    /**
     * Updated only after a page loads successfully, so a failed next-page load leaves it unchanged
     * and the next call asks for the same page again.
     */
    private var productPage = 1
    private var isLoadingProducts = false
    private var isLoadingOrders = false

    fun loadScoreBalance() {
        launch(showLoading = false) {
            val wallet = MineRepository.getWallet()
            _uiState.update { it.copy(scoreBalance = wallet.score) }
        }
    }

    /** 加载指定页商品；refresh 时替换列表，否则追加。*/
    fun loadProducts(page: Int = 1, refresh: Boolean = page == 1) {
        if (isLoadingProducts) return
        isLoadingProducts = true
        launch(
            showLoading = refresh,
            onError = {
                isLoadingProducts = false
                if (refresh) _uiState.update { it.copy(pageStatus = 3) }
            },
        ) {
            // On refresh, pageStatus becomes 0 before the request and 3 if it fails. On success it
            // becomes 2 when the refreshed list is empty, and 1 otherwise.
            if (refresh) _uiState.update { it.copy(pageStatus = 0) }
            val p = MallRepository.getProductList(page, PRODUCT_PAGE_SIZE)
            val pageItems = p.list
            // When the server reports a total, it decides whether more pages exist, e.g. total 45:
            // page 2 gives 45 > 40, so more; page 3 gives 45 > 60, so none. With no total, a full
            // page of 20 items is taken to mean more may follow.
            val hasMore =
                if (p.total > 0) {
                    p.total > page * PRODUCT_PAGE_SIZE
                } else {
                    pageItems.size >= PRODUCT_PAGE_SIZE
                }
            _uiState.update {
                val merged =
                    if (refresh) {
                        pageItems
                    } else {
                        it.productList + pageItems
                    }
                it.copy(
                    pageStatus = if (refresh && merged.isEmpty()) 2 else 1,
                    productList = merged,
                    productHasMore = hasMore,
                )
            }
            productPage = page
            isLoadingProducts = false
        }
    }

    fun loadNextProducts() {
        if (!_uiState.value.productHasMore || isLoadingProducts) return
        loadProducts(page = productPage + 1, refresh = false)
    }

    fun loadOrders(page: Int) {
        if (isLoadingOrders) return
        isLoadingOrders = true
        launch(
            showLoading = page == 1,
            onError = {
                isLoadingOrders = false
            },
        ) {
            // Each page replaces the orders list rather than appending, and ordersPage records
            // which page is shown.
            val data = MallRepository.getOrderList(page, ORDER_PAGE_SIZE)
            _uiState.update { it.copy(orders = data, ordersPage = page) }
            isLoadingOrders = false
        }
    }

    fun createOrder(
        productId: Int,
        addressId: Int,
        count: Int,
        consumeScore: Double,
        consumePrice: Double,
    ) {
        launch(
            onError = { err ->
                if (MallScoreOrderErrors.isPlatformNotOpen(err)) {
                    createOrderPlatformBlocked.value = err.message.orEmpty()
                } else {
                    createOrderFailed.value = err.message.orEmpty()
                }
            },
        ) {
            val created = MallRepository.createOrder(productId, addressId, count)
            // Score and price come from the caller's arguments, not the server response. Only
            // orderNo is taken from the created order.
            createOrderSuccess.value =
                MallOrderCreateEvent(
                    orderNo = created.orderNo,
                    consumeScore = consumeScore.toDouble(),
                    consumePrice = consumePrice.toDouble(),
                )
        }
    }
}

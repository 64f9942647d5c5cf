/*
 * Lists the user's mall orders page by page. The page view's refresh callback asks
 * ExchangeMallViewModel to load a page index, and the collected uiState adds that page's orders to
 * the list. lastAppliedOrdersPage is shared by the refresh callback and the observer, and
 * evaluatePageApply uses it with state.ordersPage to decide whether an emitted page is added. Each
 * row shows the product, status, score, count, address and time, and rows whose status allows it
 * open a logistics dialog.
 */
package com.telrotro.app.ui.mall

import android.app.Dialog
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtMallOrderListBinding
import com.telrotro.app.databinding.ItemGxtMallOrderBinding
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MallScoreOrderItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import java.text.DecimalFormat

class GxtMallOrderListActivity :
    ShyBaseActivity<ExchangeMallViewModel, ActivityGxtMallOrderListBinding>() {

    companion object {
        private const val ORDER_PAGE_SIZE = 10
        /**
         * These are the order status codes for which the view-logistics button is shown.
         */
        private val LOGISTICS_VISIBLE_STATUSES = setOf(1, 2, 3, 4)
    }

    /**
     * Holds the page number last added to the list; 0 means nothing has been applied since the
     * last first-page refresh.
     */
    private var lastAppliedOrdersPage = 0

    override fun ActivityGxtMallOrderListBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_order_list_title)
        setupOrderList(this)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val page = state.orders ?: run {
                binding.page.finishRefresh()
                return@collectUiState
            }
            val decision = evaluatePageApply(
                lastAppliedOrdersPage,
                state.ordersPage,
            )
            // A page the check rejects only ends the refresh, so its items are not added to the
            // list.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedOrdersPage = decision.nextAppliedPage
            // For example, with ordersPage 2, a 5-item page and a total of 25, 25 > 20, so loading
            // continues.
            binding.page.addData(page.list) {
                // More pages remain when this page is full or the total exceeds what has been loaded
                page.list.size >= ORDER_PAGE_SIZE ||
                    (page.total > 0 && page.total > state.ordersPage * ORDER_PAGE_SIZE)
            }
        }
    }

    private fun setupOrderList(binding: ActivityGxtMallOrderListBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text =
                getString(R.string.gxt_mall_order_list_empty)
        }
        binding.rvOrders.setup {
            addType<MallScoreOrderItem>(R.layout.item_gxt_mall_order)
            onBind {
                val item = getModel<MallScoreOrderItem>()
                val itemBinding = getBinding<ItemGxtMallOrderBinding>()
                itemBinding.ivProduct.loadImg(item.productImage)
                itemBinding.tvProductName.text = item.productName
                itemBinding.tvStatus.text = item.statusText
                itemBinding.tvConsumeScore.text =
                    getString(R.string.gxt_mall_order_consume_fmt, formatScore(item.consumeScore))
                itemBinding.tvBuyCount.text =
                    getString(R.string.gxt_mall_order_count_fmt, item.buyCount)
                itemBinding.tvAddress.text =
                    getString(R.string.gxt_mall_order_address_fmt, item.address)
                itemBinding.tvCreatedAt.text =
                    getString(R.string.gxt_mall_order_time_fmt, item.createdAt)
                bindFulfillmentAction(itemBinding, item)
            }
        }
        binding.page.run {
            onRefresh {
                // Reloading from the first page clears lastAppliedOrdersPage, so the new first
                // page is judged against 0 rather than the old position.
                if (index <= 1) {
                    lastAppliedOrdersPage = 0
                }
                viewModel.loadOrders(index)
            }
            refresh()
        }
    }

    private fun bindFulfillmentAction(itemBinding: ItemGxtMallOrderBinding, item: MallScoreOrderItem) {
        val showLogistics = item.status in LOGISTICS_VISIBLE_STATUSES
        // The pending-shipment label is always hidden, and the logistics button shows only for
        // statuses 1 to 4.
        itemBinding.tvPendingShipment.visibility = View.GONE
        itemBinding.btnViewLogistics.visibility =
            if (showLogistics) View.VISIBLE else View.GONE
        if (showLogistics) {
            itemBinding.btnViewLogistics.click { showLogisticsDialog() }
        }
    }

    private fun showLogisticsDialog() {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_gxt_mall_logistics)
        // The width is 85% of the screen, capped at 320 dp. For example, a 1080 px screen at
        // density 3 gives 918 px, which is under the 960 px cap.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85f).toInt().coerceAtMost(dp(320)),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val tvAck = dialog.findViewById<TextView>(R.id.tvLogisticsAcknowledge)
        tvAck.paintFlags = tvAck.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvAck.click { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Converts dp to pixels with rounding, so 320 dp at density 3 gives 960.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun formatScore(value: Double): String {
        // Whole scores print without decimals, so 120.0 becomes 120; other values are formatted by
        // DecimalFormat.
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat(H9b2be54f._se_v1("").intern()).format(value)
        }
    }

}

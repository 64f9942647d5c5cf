/*
 * Shows a two-column grid of score products with the user's score balance, and turns taps on a
 * product into an exchange dialog. initData asks the view model for product page 1 and the
 * balance, and collectUiState writes every new state into the views. When a state has succeeded,
 * the product list is handed to the adapter and a check for loading more pages is posted. The same
 * check also runs from the scroll listener, and both read the shared viewModel.uiState. The order
 * outcome observers close any open exchange dialog and open the result page, and a success also
 * reloads the balance and page 1.
 */
package com.telrotro.app.ui

import android.app.Dialog
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentGxtExchangeMallBinding
import com.telrotro.app.databinding.ItemGxtMallProductBinding
import com.telrotro.app.ui.mall.GxtExchangeMallActivity
import com.telrotro.app.ui.mall.GxtMallExchangeDialog
import com.telrotro.app.ui.mall.GxtMallOrderListActivity
import com.telrotro.app.ui.mall.GxtMallOrderResultActivity
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import java.text.DecimalFormat

/**
 * 换兑中心内容区（积分商城 UI）。
 * - 被 GxtExchangeMallActivity 承载时：显示顶部返回按钮
 */
class GxtExchangeMallFragment : ShyBaseFragment<ExchangeMallViewModel, FragmentGxtExchangeMallBinding>() {

    override fun onInitView(binding: FragmentGxtExchangeMallBinding) {
        binding.mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        binding.mainTabTitleBar.titleBarBg.visibility = View.GONE
        binding.mainTabTitleBar.root.setBackgroundColor(0xFFF5F5F5.toInt())
        binding.mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_exchange_mall)

        val host = requireActivity()
        // The back arrow is shown, and finishes the host, only when GxtExchangeMallActivity hosts
        // this fragment; under any other host it stays hidden.
        val inActivityHost = host is GxtExchangeMallActivity
        binding.mainTabTitleBar.ivTitleBarLeft.visibility = if (inActivityHost) View.VISIBLE else View.GONE
        if (inActivityHost) {
            binding.mainTabTitleBar.ivTitleBarLeft.setImageResource(R.drawable.ic_back)
            binding.mainTabTitleBar.ivTitleBarLeft.click { requireActivity().finish() }
        }
        binding.mainTabTitleBar.tvTitleBarRightText.visibility = View.VISIBLE
        binding.mainTabTitleBar.tvTitleBarRightText.text = getString(R.string.gxt_mall_exchange_records)
        binding.mainTabTitleBar.tvTitleBarRightText.click { startPage(GxtMallOrderListActivity::class.java) }

        setupProductGrid(binding)
        binding.tvScoreDetail.click { startPage(GxtScoreDetailActivity::class.java) }
        setupAutoLoadMoreOnScroll(binding)
    }

    override fun initData() {
        viewModel.loadProducts(1)
        viewModel.loadScoreBalance()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.tvScoreBalance.text = formatScore(state.scoreBalance)
            PageStatusViews.bind(state.pageStatus, listOf(binding.rvProducts), binding.tvProductEmpty)
            // 仅在加载成功后提交 models
            if (state.pageStatus == 1) {
                // Each successful state replaces the adapter's whole model list with
                // state.productList.
                binding.rvProducts.bindingAdapter.models = state.productList
                // Posting waits until the new rows are laid out before distances are measured. If
                // the list is shorter than the screen, the check finds the bottom already near and
                // asks for the next page at once.
                binding.rvProducts.post { maybeLoadNextPageIfNearBottom() }
            }
        }
        // Any GxtMallExchangeDialog among the child fragments is dismissed before the success
        // result page opens. The balance and page 1 are then requested again, so the grid starts
        // over from the first page.
        viewModel.createOrderSuccess.observe(viewLifecycleOwner) { e ->
            childFragmentManager.fragments.filterIsInstance<GxtMallExchangeDialog>().forEach { it.safeDismiss() }
            startPage(
                GxtMallOrderResultActivity::class.java,
                GxtMallOrderResultActivity.bundle(
                    true,
                    e.consumeScore,
                    e.consumePrice
                )
            )
            viewModel.loadScoreBalance()
            viewModel.loadProducts(1)
        }
        // On failure the dialogs are dismissed and the result page opens with false and the
        // message. Neither balance nor products are reloaded.
        viewModel.createOrderFailed.observe(viewLifecycleOwner) { msg ->
            childFragmentManager.fragments.filterIsInstance<GxtMallExchangeDialog>().forEach { it.safeDismiss() }
            startPage(GxtMallOrderResultActivity::class.java, GxtMallOrderResultActivity.bundle(false, failMessage = msg))
        }
        // A platform block only shows the tip dialog; any open exchange dialog is left as it is.
        viewModel.createOrderPlatformBlocked.observe(viewLifecycleOwner) { apiMsg ->
            showPlatformTipDialog(apiMsg)
        }
    }

    private fun setupProductGrid(binding: FragmentGxtExchangeMallBinding) {
        val spanCount = 2
        // These spacings truncate rather than round. At density 3 they give 39 px between columns
        // and 30 px between rows.
        val spacingH = (13 * resources.displayMetrics.density).toInt()
        val spacingV = (10 * resources.displayMetrics.density).toInt()
        binding.rvProducts.addItemDecoration(GxtMallGridSpacing(spanCount, spacingH, spacingV))
        binding.rvProducts.layoutManager = GridLayoutManager(requireContext(), spanCount)
        binding.rvProducts.setup {
            addType<MallScoreProduct>(R.layout.item_gxt_mall_product)
            onBind {
                val model = getModel<MallScoreProduct>()
                val b = getBinding<ItemGxtMallProductBinding>()
                b.tvName.text = model.name
                b.ivProduct.loadImg(model.image)
                b.tvPriceNumber.text = formatScore(model.priceScore)
                // The cash part is shown only when the product has a positive price and the
                // feature_mall_score_only flag is false.
                val showCash = model.price > 0.0 && !resources.getBoolean(R.bool.feature_mall_score_only)
                b.tvPriceCash.isVisible = showCash
                if (showCash) {
                    b.tvPriceCash.text = getString(R.string.gxt_mall_price_cash_plus_fmt, formatScore(model.price))
                }
                b.btnExchange.click { showExchangeDialog(model) }
            }
        }
    }

    private fun showExchangeDialog(product: MallScoreProduct) {
        // The dialog is looked up by a tag from StringDecoder. If that dialog is still showing,
        // the tap is ignored, so two dialogs never open at once.
        val tag = StringDecoder._se_v1("").intern()
        val existing = childFragmentManager.findFragmentByTag(tag) as? GxtMallExchangeDialog
        if (existing != null) {
            if (existing.isShowing()) return
            // A dialog that exists but is not showing is removed, and the pending transaction is
            // run right away, so it is gone before the new instance is shown.
            childFragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        }
        val dialog = GxtMallExchangeDialog.newInstance(product)
        dialog.showSafely(childFragmentManager)
    }

    private fun formatScore(v: Double): String {
        // Whole values print with no fraction, so 120.0 gives "120". Other values go through
        // DecimalFormat with a pattern from StringDecoder.
        if (v % 1.0 == 0.0) return v.toLong().toString()
        return DecimalFormat(StringDecoder._se_v1("").intern()).format(v)
    }

    private fun dp(value: Int): Int {
        val d = resources.displayMetrics.density
        // The added 0.5 rounds to the nearest pixel, so 320 at density 2.75 is 880.5, which gives
        // 880.
        return (value * d + 0.5f).toInt()
    }

    /** 平台限制提示弹窗 */
    private fun showPlatformTipDialog(message: String) {
        val dialog = Dialog(requireActivity(), io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_gxt_mall_platform_tip)
        dialog.window?.let { w ->
            val displayWidth = resources.displayMetrics.widthPixels
            // The dialog is 85% of the screen width but no wider than dp(320). At 1080 px and
            // density 3 that is min(918, 960), which is 918.
            val targetWidth = (displayWidth * 0.85f).toInt().coerceAtMost(dp(320))
            w.setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.findViewById<TextView>(R.id.tvPlatformTipMessage).text = message
        val ack = dialog.findViewById<TextView>(R.id.tvPlatformTipAck)
        // OR-ing in the underline flag keeps the paint flags already set.
        ack.paintFlags = ack.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        ack.click { dialog.dismiss() }
        dialog.show()
    }

    /** 底部触发加载：仅在用户接近底部时请求更多 */
    private fun maybeLoadNextPageIfNearBottom() {
        // The posted runnable may run after the view is destroyed or the fragment is detached, so
        // both cases return early.
        val b = bindingOrNull ?: return
        if (!isAdded) return
        val state = viewModel.uiState.value
        // More is requested only after a successful load, and only while the state reports more
        // products.
        if (state.pageStatus != 1 || !state.productHasMore) return
        val scroll = b.productScrollView
        val child = scroll.getChildAt(0) ?: return
        val thresholdPx = (48 * resources.displayMetrics.density).toInt()
        // The distance is the unseen part of the scroll content. With child.bottom 3000, height
        // 1800 and scrollY 1160 it is 40, under the 96 px threshold at density 2, so the next page
        // loads.
        val distanceToBottom = child.bottom - (scroll.height + scroll.scrollY)
        if (distanceToBottom <= thresholdPx) {
            viewModel.loadNextProducts()
        }
    }

    private fun setupAutoLoadMoreOnScroll(binding: FragmentGxtExchangeMallBinding) {
        // Every scroll change runs the near-bottom check again.
        binding.productScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            maybeLoadNextPageIfNearBottom()
        })
    }

    override fun onResume() {
        // The balance is reloaded on every resume, for example when returning from the result or
        // score detail pages.
        super.onResume()
        // 刷新余额
        viewModel.loadScoreBalance()
    }

    companion object {
        fun newInstance() = GxtExchangeMallFragment()
    }

    /**
     * 统一左右与行间距
     */
    private class GxtMallGridSpacing(
        private val spanCount: Int,
        private val columnSpacingPx: Int,
        private val rowSpacingPx: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Offsets come only from the adapter position. Views that no longer have a position get no
         * offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return

            // 按列均分列间距
            val column = position % spanCount
            // With 2 columns and 39 px spacing, column 0 gets left 0 and right 20, and column 1
            // gets left 19 and right 0. The gap between them is 39 and the outer edges get none.
            outRect.left = columnSpacingPx * column / spanCount
            outRect.right = columnSpacingPx - (column + 1) * columnSpacingPx / spanCount

            // 仅从第二行开始加上行间距
            if (position >= spanCount) {
                // Only the first spanCount positions lack a top offset, so the first row sits
                // flush with the top.
                outRect.top = rowSpacingPx
            }
        }
    }
}

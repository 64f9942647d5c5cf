/*
 * A recharge screen that shows the balance and a two-column grid of deposit channels, all driven
 * by QlRechargeViewModel.uiState. initData starts the load, and initObserve copies each state into
 * the balance text, the tip text, the empty view and the grid models. Tapping a channel records it
 * as selected in the view model, redraws the grid so the highlight follows, and opens
 * QlRechargeDetailActivity with that channel's id, name and description.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringDecoder
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlRechargeBinding
import com.telrotro.app.databinding.ItemQlRechargeChannelBinding
import com.telrotro.app.vm.QlRechargeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.uistate.collectUiState

class QlRechargeActivity : ShyBaseActivity<QlRechargeViewModel, ActivityQlRechargeBinding>() {

    override fun ActivityQlRechargeBinding.initView() {
        // ── 标题栏：标题文字 ─────
        immersiveTitle.tvTitleBarTitle.setText(R.string.xbf_recharge_title)

        // 标题文字和返回按钮使用深色
        val darkTextColor = ContextCompat.getColor(this@QlRechargeActivity, io.openim.android.ouicore.R.color.color_333333)
        immersiveTitle.tvTitleBarTitle.setTextColor(darkTextColor)
        immersiveTitle.ivTitleBarLeft.setColorFilter(darkTextColor)

        // ── 标题栏背景：统一为纯白色 ────────────────────
        val whiteColor = ContextCompat.getColor(this@QlRechargeActivity, android.R.color.white)
        immersiveTitle.root.setBackgroundColor(whiteColor)
        immersiveTitle.titleBarBg.setImageDrawable(ColorDrawable(whiteColor))

        // ── 充值通道列表（2列网格，支持选中状态） ───────────────
        setupChannelList(this)
    }

    /**
     * Each card is bound from a DepositCategory; R.id.item is the click target that selects the
     * channel and opens its detail.
     */
    private fun setupChannelList(binding: ActivityQlRechargeBinding) {
        binding.rvChannels.grid(2).setup {
            addType<DepositCategory>(R.layout.item_ql_recharge_channel)
            onBind {
                val item = getModel<DepositCategory>()
                val itemBinding = getBinding<ItemQlRechargeChannelBinding>()
                itemBinding.tvName.text = item.category_name
                itemBinding.tvDesc.text = item.description
                // 选中态：选中卡片使用高亮背景
                val isSelected = viewModel.uiState.value.selectedCategoryId == item.id
                itemBinding.root.setBackgroundResource(
                    if (isSelected) R.drawable.bg_ql_channel_selected
                    else R.drawable.bg_ql_channel_normal
                )
            }
            onClick(R.id.item) {
                val item = getModel<DepositCategory>()
                // The selection is recorded before the full rebind so that the redrawn cards
                // compare against the new selectedCategoryId.
                viewModel.selectCategory(item)
                // 刷新适配器以更新选中态
                binding.rvChannels.bindingAdapter.notifyDataSetChanged()
                openDetail(item)
            }
        }
    }

    override fun initData() {
        viewModel.load()
    }

    /**
     * Balance and tip text are updated on every emission; a blank tip also hides the tip view.
     */
    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            // ── 余额卡片更新 ────────────────────────────────────
            binding.cardBalance.tvBalance.text = state.balanceText

            // ── 渠道列表更新 ────────────────────────────────────
            binding.tvChannelTip.text = state.tipText
            binding.tvChannelTip.isVisible = state.tipText.isNotBlank()
            binding.tvEmptyChannel.isVisible = state.pageStatus == 2
            // Grid models are replaced only when pageStatus is 1 or 2; other values leave the
            // current list as it is, and 2 also shows the empty-channel view.
            if (state.pageStatus == 1 || state.pageStatus == 2) {
                binding.rvChannels.bindingAdapter.setModels(state.categories)
            }
        }
    }

    /**
     * The three extras use keys from StringDecoder, and the detail screen must read them with the
     * same keys.
     */
    private fun openDetail(category: DepositCategory) {
        startActivity(
            Intent(this, QlRechargeDetailActivity::class.java)
                .putExtra(StringDecoder._se_v1("").intern(), category.id)
                .putExtra(StringDecoder._se_v1("").intern(), category.category_name)
                .putExtra(StringDecoder._se_v1("").intern(), category.description)
        )
    }
}

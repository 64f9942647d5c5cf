/*
 * A recharge screen whose view model drives everything shown. initData asks the view model to
 * load; after that the screen only forwards user input and repaints from whatever state the view
 * model emits. Tapping a channel sends its index to the view model, and the highlight changes only
 * when the new state comes back. Submitting sends the amount text, and any URL the view model
 * later emits is opened in a web page.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXbfRechargeBinding
import com.telrotro.app.vm.XbfRechargeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage

import io.openim.android.ouicore.activity.WebViewActivity

/**
 * 充值页：选择支付渠道、输入金额后提交，由 [XbfRechargeViewModel.openH5] 打开 H5 页面；
 * 标题栏副按钮跳转 [WithdrawalWalletActivity]。
 */
class XbfRechargeActivity : ShyBaseActivity<XbfRechargeViewModel, ActivityXbfRechargeBinding>() {

    override fun initData() {
        viewModel.load()
    }

    override fun initObserve() {
        // Each emitted state rewrites the minimum-amount hint and repaints all three channels, so
        // what is shown always comes from the latest state.
        collectUiState(this, viewModel.uiState) { s ->
            binding.tvMinHint.text = s.minHint
            bindChannel(s.selectedChannel)
        }
        // Every URL emitted starts a new WebViewActivity, with the recharge title string passed as
        // a second extra.
        viewModel.openH5.observe(this) { url ->
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(StringDecoder._se_v1("").intern(), url)
            intent.putExtra(StringDecoder._se_v1("").intern(), getString(R.string.xbf_recharge_title))
            startActivity(intent)
        }
    }

    override fun ActivityXbfRechargeBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.xbf_recharge_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.xbf_recharge_records)
        // Clears any icons on this button so it shows text only.
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        immersiveTitle.submit2.click {
            startPage(WithdrawalWalletActivity::class.java)
        }
        // The indices 0, 1 and 2 must match the comparisons in bindChannel.
        channelAlipay.click { viewModel.selectChannel(0) }
        channelWechat.click { viewModel.selectChannel(1) }
        channelBank.click { viewModel.selectChannel(2) }
        btnRechargeNow.click {
            // The raw field text is passed on unparsed, and becomes an empty string when the text
            // is null.
            viewModel.submit(etAmount.text?.toString().orEmpty())
        }
    }

    /**
     * With selected = 1, only WeChat gets the selected background and brand colour. A value
     * outside 0..2 leaves all three channels normal.
     */
    private fun bindChannel(selected: Int) {
        binding.channelAlipay.setBackgroundResource(channelBg(selected == 0))
        binding.channelWechat.setBackgroundResource(channelBg(selected == 1))
        binding.channelBank.setBackgroundResource(channelBg(selected == 2))
        val sel = ContextCompat.getColor(this, R.color.brand_primary)
        val normal = ContextCompat.getColor(this, android.R.color.black)
        binding.tvChannelAlipay.setTextColor(if (selected == 0) sel else normal)
        binding.tvChannelWechat.setTextColor(if (selected == 1) sel else normal)
        binding.tvChannelBank.setTextColor(if (selected == 2) sel else normal)
    }

    private fun channelBg(active: Boolean): Int =
        if (active) R.drawable.bg_xbf_recharge_channel_selected else R.drawable.bg_xbf_recharge_channel_normal
}

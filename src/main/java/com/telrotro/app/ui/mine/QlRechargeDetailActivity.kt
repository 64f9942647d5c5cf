/*
 * Confirms a recharge through one channel. It reads the channel id, name and description from the
 * launching intent, passes them to the view model's load, and fills the screen from each UI state
 * the view model emits. Submitting checks the typed amount, asks for the payment password, then
 * calls submit with both. Each submit success the view model reports may open the returned payment
 * page, then opens the waiting screen and closes this one.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlRechargeDetailBinding
import com.telrotro.app.vm.QlRechargeDetailViewModel
import com.telrotro.app.vm.QlRechargeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.Deposit
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.activity.WebViewActivity

/**
 * 充值渠道的信息确认页：展示余额、渠道名、订单号、收款人信息及二维码。
 *
 * [onSubmit] 校验金额后弹出 [QlPaymentPasswordDialog]，密码输入完成后才调
 * [QlRechargeDetailViewModel.submit]。
 *
 * 提交成功后（见 [QlRechargeDetailViewModel.submitSuccess]）跳 [QlWalletWaitingActivity]
 * 等待页；若接口返回 `pay_url`，先开 [WebViewActivity]，再进等待页。
 */
class QlRechargeDetailActivity : ShyBaseActivity<QlRechargeDetailViewModel, ActivityQlRechargeDetailBinding>() {

    companion object {
        const val EXTRA_CATEGORY_ID = ""
        const val EXTRA_CATEGORY_DESC = ""
        const val EXTRA_CATEGORY_NAME = ""
    }

    /**
     * The title text and the back icon get the same color. Cancel closes the page without
     * submitting anything.
     */
    override fun ActivityQlRechargeDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.ql_recharge_detail_title)
        val lightText = androidx.core.content.ContextCompat.getColor(
            this@QlRechargeDetailActivity,
            io.openim.android.ouicore.R.color.color_1E1E1E,
        )
        immersiveTitle.tvTitleBarTitle.setTextColor(lightText)
        immersiveTitle.ivTitleBarLeft.setColorFilter(lightText)
        btnCancel.click { finish() }
        btnSubmit.click { onSubmit() }
    }

    override fun initData() {
        // A missing id falls back to 0 and missing strings fall back to empty, so load never
        // receives null.
        val categoryId = intent.getIntExtra(StringDecoder._se_v1("").intern(), 0)
        val desc = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""
        val name = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""
        viewModel.load(categoryId, name, desc)
    }

    override fun initObserve() {
        // Every emitted state rebinds all the text fields and the QR block.
        collectUiState(this, viewModel.uiState) { state ->
            binding.cardBalance.tvBalance.text = state.balanceText
            binding.tvChannelTitle.text = state.categoryName
            binding.tvOrderNo.text = state.orderNo
            binding.tvPayeeName.text = state.payeeName
            binding.tvPayeeAccount.text = state.payeeAccount
            // isBlank also treats a whitespace-only URL as absent, which hides the whole QR
            // container rather than leaving an empty image.
            if (state.qrcodeUrl.isBlank()) {
                binding.llUsdtQr.visibility = android.view.View.GONE
            } else {
                binding.llUsdtQr.visibility = android.view.View.VISIBLE
                com.bumptech.glide.Glide.with(this).load(state.qrcodeUrl).into(binding.ivUsdtQr)
            }
        }

        // The observer is tied to this activity's lifecycle and receives the deposit returned by a
        // successful submit.
        viewModel.submitSuccess.observe(this) { deposit ->
            goWaiting(deposit)
        }
    }

    /**
     * 提交成功后的跳转：
     *  - 返回了 `pay_url` → 先开 [WebViewActivity] 打开该地址；
     *  - 随后进入 [QlWalletWaitingActivity] 等待页并关闭本页；
     *  - 渠道名、订单号为空时用当前界面状态里的值。
     */
    private fun goWaiting(deposit: Deposit) {
        // The state is read when success arrives, so the fallbacks use the latest channel name and
        // order number.
        val state = viewModel.uiState.value
        // The amount is read again from the input field, not taken from submit. Text that does not
        // parse, such as "abc", becomes 0.0 before formatting.
        val amount = binding.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
        val category = deposit.channel_name.takeIf { it.isNotBlank() } ?: state.categoryName
        val payUrl = deposit.pay_url
        // Both screens are started from here, with the payment page first.
        if (payUrl.isNotBlank()) {
            val webIntent = Intent(this, WebViewActivity::class.java).apply {
                putExtra(StringDecoder._se_v1("").intern(), payUrl)
                val payTitle = getString(R.string.xbf_recharge_title)
                putExtra(StringDecoder._se_v1("").intern(), payTitle)
            }
            startActivity(webIntent)
        }
        val waitingIntent = QlWalletWaitingActivity.intent(
            context = this,
            mode = StringDecoder._se_v1("").intern(),
            method = category,
            orderNo = deposit.order_no.takeIf { it.isNotBlank() } ?: state.orderNo,
            amountText = QlRechargeViewModel.formatYen(amount),
        )
        startActivity(waitingIntent)
        // Finishing means Back cannot return to this confirmation page after the order is placed.
        finish()
    }

    /**
     * 提交前弹出交易密码键盘：输入完成后才真正调 [QlRechargeDetailViewModel.submit]。
     * 输入金额非数字或 ≤0 时提示并拦在密码键盘之前。
     */
    private fun onSubmit() {
        // Blank or non-numeric input, such as "", "abc" or "1.2.3", becomes null.
        val amount = (binding.etAmount.text?.toString()?.trim() ?: "").toDoubleOrNull()
        // A value like "0" or "-5" shows the toast and never opens the password dialog.
        if (amount == null || amount <= 0.0) {
            getString(R.string.ql_amount_invalid).showToast()
            return
        }
        // The validated amount is captured by the callback, so submit runs only once the dialog
        // reports a finished password.
        QlPaymentPasswordDialog(this) { password ->
            viewModel.submit(amount, password)
        }.show()
    }
}

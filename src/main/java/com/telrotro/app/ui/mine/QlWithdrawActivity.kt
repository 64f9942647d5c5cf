/*
 * Withdrawal screen: shows the wallet balance, lets the user pick bank or Alipay as the payout
 * channel, and sends an amount with a payment password to the view model. initView wires the taps
 * to the view model. initObserve turns each uiState into the channel tiles and payee rows.
 * onConfirm checks the input before asking for the password. A withdrawSuccess event opens the
 * waiting page and closes this one. load runs in initData and again in onResume, so account data
 * is fetched again on return from the account page.
 */
package com.telrotro.app.ui.mine

import android.view.View
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlWithdrawBinding
import com.telrotro.app.vm.QlWithdrawChannel
import com.telrotro.app.vm.QlWithdrawViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/** 提现：收款方式 + 金额 + 支付密码；成功后跳转到等待页 */
class QlWithdrawActivity : ShyBaseActivity<QlWithdrawViewModel, ActivityQlWithdrawBinding>() {

    /**
     * Each tile compares against its own channel, so a channel equal to neither value leaves both
     * tiles normal.
     */
    private fun bindChannel(channel: QlWithdrawChannel) {
        binding.channelBank.setBackgroundResource(
            if (channel == QlWithdrawChannel.BANK)
                R.drawable.bg_ql_channel_selected
            else
                R.drawable.bg_ql_channel_normal,
        )
        binding.channelAlipay.setBackgroundResource(
            if (channel == QlWithdrawChannel.ALIPAY)
                R.drawable.bg_ql_channel_selected
            else
                R.drawable.bg_ql_channel_normal,
        )
    }

    private fun onConfirm() {
        // The dialog callback uses this snapshot, so a change of channel or card while the dialog
        // is open is not sent.
        val s = viewModel.uiState.value
        // A card id of zero or below counts as no payout account.
        if (s.selectedCardId <= 0) {
            showToast(getString(R.string.ql_withdraw_no_account))
            return
        }
        // A padded " 12.5 " becomes 12.5. Blank or non-numeric text gives null, and "0" fails the
        // positive check below.
        val amount = binding.etAmount.text?.toString()?.trim().orEmpty().toDoubleOrNull()
        if (amount == null || amount <= 0.0) {
            showToast(getString(R.string.ql_amount_invalid))
            return
        }
        QlPaymentPasswordDialog(this) { password ->
            val methodLabel = if (s.channel == QlWithdrawChannel.BANK)
                getString(R.string.ql_withdraw_channel_bank)
            else
                getString(R.string.ql_withdraw_channel_alipay)
            viewModel.submitWithdraw(
                amount,
                s.selectedCardId,
                s.accountType,
                password,
                methodLabel,
            )
        }.show()
    }

    override fun initData() {
        viewModel.load()
    }

    override fun initObserve() {
        collectUiState(this, viewModel.uiState) { s ->
            binding.cardBalance.tvBalance.text = s.balanceText
            bindChannel(s.channel)
            // Alipay fills two rows (name, account) and hides the third row with its divider. Bank
            // uses three rows (bank name, name, account) and shows them again.
            if (s.channel == QlWithdrawChannel.ALIPAY) {
                binding.tvField1Label.setText(R.string.ql_withdraw_payee_name)
                binding.tvField1Value.text = s.field1Value
                binding.tvField2Label.setText(R.string.ql_withdraw_payee_account)
                binding.tvField2Value.text = s.field2Value
                binding.rowPayeeAccount.visibility = View.GONE
                binding.dividerPayeeAccount.visibility = View.GONE
            } else {
                binding.tvField1Label.setText(R.string.ql_withdraw_bank_name)
                binding.tvField1Value.text = s.field1Value
                binding.tvField2Label.setText(R.string.ql_withdraw_payee_name)
                binding.tvField2Value.text = s.field2Value
                binding.rowPayeeAccount.visibility = View.VISIBLE
                binding.dividerPayeeAccount.visibility = View.VISIBLE
                binding.tvField3Label.setText(R.string.ql_withdraw_payee_account)
                binding.tvField3Value.text = s.field3Value
            }
            binding.tvMethodTip.setText(s.tipRes)
            binding.btnBindAccount.setText(s.bindBtnRes)
        }
        // pending carries the method, order number and amount text shown on the waiting page.
        viewModel.withdrawSuccess.observe(this) { pending ->
            startActivity(
                QlWalletWaitingActivity.intent(
                    this,
                    StringDecoder._se_v1("").intern(),
                    pending.method,
                    pending.orderNo,
                    pending.amountText,
                ),
            )
            // Finishing removes the withdrawal form from the back stack, so going back skips it.
            finish()
        }
    }

    override fun ActivityQlWithdrawBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_title)
        // The same color is applied to the title text and as a tint on the back icon.
        val navTitleColor = ContextCompat.getColor(this@QlWithdrawActivity, io.openim.android.ouicore.R.color.color_1E1E1E)
        immersiveTitle.tvTitleBarTitle.setTextColor(navTitleColor)
        immersiveTitle.ivTitleBarLeft.setColorFilter(navTitleColor)
        cardBalance.tvWalletName.setText(R.string.ql_wallet_name_withdraw)
        channelBank.click { viewModel.selectChannel(QlWithdrawChannel.BANK) }
        channelAlipay.click { viewModel.selectChannel(QlWithdrawChannel.ALIPAY) }
        // When the user comes back from the account page, onResume reloads the view model.
        btnBindAccount.click {
            startPage(this@QlWithdrawActivity, WithdrawalAccountActivity::class.java)
        }
        btnConfirm.click { onConfirm() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.load()
    }
}

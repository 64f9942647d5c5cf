/*
 * Shows a waiting screen after a wallet recharge or withdrawal request, picking every label from a
 * mode extra and filling the method, order number and amount from other intent extras. Callers
 * build the launching Intent with the companion's intent function. For recharges, once the view is
 * set up, a lifecycle-bound coroutine refreshes the status text from the deposit order list;
 * withdrawals are never polled. Both buttons open another screen and then finish this one.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityQlWalletWaitingBinding
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class QlWalletWaitingActivity : ShyBaseBindingActivity<ActivityQlWalletWaitingBinding>() {

    /**
     * Read lazily on first use in initView; a missing extra falls back to a decoded default rather
     * than null.
     */
    private val mode: String by lazy {
        intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: StringDecoder._se_v1("").intern()
    }

    override fun ActivityQlWalletWaitingBinding.initView() {
        // This single flag decides every label, the continue target and whether polling starts.
        val isWithdraw = mode == StringDecoder._se_v1("").intern()
        immersiveTitle.tvTitleBarTitle.setText(
            if (isWithdraw) R.string.withdrawal_title else R.string.xbf_recharge_title
        )
        // One color is shared by the title text and the back icon tint so the two match.
        val tc = ContextCompat.getColor(this@QlWalletWaitingActivity, io.openim.android.ouicore.R.color.color_1E1E1E)
        immersiveTitle.tvTitleBarTitle.setTextColor(tc)
        immersiveTitle.ivTitleBarLeft.setColorFilter(tc)

        tvWaitingTitle.setText(if (isWithdraw) R.string.ql_waiting_withdraw_title else R.string.ql_waiting_recharge_title)
        tvMethodLabel.setText(if (isWithdraw) R.string.ql_withdraw_method_title else R.string.ql_recharge_method_title)
        tvAmountLabel.setText(if (isWithdraw) R.string.ql_withdraw_amount_label else R.string.ql_recharge_amount_label)
        tvOrderStatus.setText(if (isWithdraw) R.string.ql_waiting_status_withdraw else R.string.ql_waiting_status_recharge)
        tvBottomTip.setText(if (isWithdraw) R.string.ql_waiting_withdraw_tip else R.string.ql_waiting_recharge_tip)
        btnContinue.setText(if (isWithdraw) R.string.ql_waiting_continue_withdraw else R.string.ql_waiting_continue_recharge)
        // orEmpty makes a missing extra show as blank text instead of "null".
        tvMethodValue.text = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
        tvOrderNo.text = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
        tvAmountValue.text = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()

        btnContinue.click {
            if (isWithdraw) {
                startActivity(Intent(this@QlWalletWaitingActivity, QlWithdrawActivity::class.java))
            } else {
                startActivity(Intent(this@QlWalletWaitingActivity, QlRechargeActivity::class.java))
            }
            // Finishing keeps this waiting screen out of the back stack once the user moves on.
            finish()
        }
        btnBackWallet.click {
            startActivity(Intent(this@QlWalletWaitingActivity, GxtWalletActivity::class.java).apply {
                // If the wallet screen is already in the task, CLEAR_TOP removes the screens above
                // it and SINGLE_TOP reuses that instance instead of creating a new one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
            finish()
        }
        if (!isWithdraw) {
            // The order number is read back from the view, so a missing extra gives "" and polling
            // is skipped.
            val orderNo = tvOrderNo.text?.toString().orEmpty()
            pollRechargeOrder(orderNo)
        }
    }

    // Polls the deposit orders every 5 seconds until this order is paid or failed.
    private fun pollRechargeOrder(orderNo: String) {
        if (orderNo.isBlank()) return
        // lifecycleScope cancels the coroutine when the activity is destroyed, which ends the loop
        // at isActive or delay.
        lifecycleScope.launch {
            while (isActive) {
                try {
                    // Only the first page of 20 orders is fetched; if this order is not on it, the
                    // status stays unchanged and the loop tries again.
                    val page = MineRepository.getDepositOrders(1, 20, -1)
                    val order = page.list.firstOrNull { it.order_no == orderNo }
                    if (order != null) {
                        binding.tvOrderStatus.setText(
                            when (order.status) {
                                1 -> R.string.ql_waiting_status_paid
                                2 -> R.string.ql_waiting_status_failed
                                else -> R.string.ql_waiting_status_recharge
                            }
                        )
                        if (order.status == 1 || order.status == 2) {
                            // Returning ends the coroutine, so a final status is shown once and
                            // never overwritten.
                            return@launch
                        }
                    }
                } catch (e: Exception) {
                    // A failed request is only logged; the loop keeps going and retries after the
                    // delay.
                    XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
                }
                // Checks run at about 0, 5, 10 and 15 seconds, so an order paid at 12 seconds is
                // first shown as paid on the check near 15.
                delay(5000)
            }
        }
    }

    companion object {
        const val MODE_RECHARGE = ""
        const val MODE_WITHDRAW = ""
        private const val EXTRA_MODE = ""
        private const val EXTRA_METHOD = ""
        private const val EXTRA_ORDER_NO = ""
        private const val EXTRA_AMOUNT = ""

        /**
         * Bundles the four values as string extras that initView reads back under the same decoded
         * keys.
         */
        fun intent(
            context: Context,
            mode: String,
            method: String,
            orderNo: String,
            amountText: String
        ): Intent {
            return Intent(context, QlWalletWaitingActivity::class.java)
                .putExtra(StringDecoder._se_v1("").intern(), mode)
                .putExtra(StringDecoder._se_v1("").intern(), method)
                .putExtra(StringDecoder._se_v1("").intern(), orderNo)
                .putExtra(StringDecoder._se_v1("").intern(), amountText)
        }
    }
}

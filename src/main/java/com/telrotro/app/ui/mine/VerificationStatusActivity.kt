/*
 * Shows the state of the user's real-name verification and, after a rejection, offers a link to
 * submit again. Each onResume asks the view model to reload, and initObserve maps the returned
 * Status onto an icon, a title and a tip text. The underlined link opens
 * RealNameVerificationActivity and is shown only for status 2.
 */
package com.telrotro.app.ui.mine

import android.graphics.Paint
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityVerificationStatusBinding
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone

class VerificationStatusActivity : ShyBaseActivity<VerificationViewModel, ActivityVerificationStatusBinding>() {
    override fun ActivityVerificationStatusBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.real_name_verification_title)

        // Assigning paint.flags replaces every existing flag instead of adding one, which is why
        // anti-aliasing is switched back on afterwards.
        tvVer.apply {
            // 1.添加下划线的flag
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            // 2.设置抗锯齿，防止字体边缘虚化
            paint.isAntiAlias = true

            click {
                this@VerificationStatusActivity.startPage(RealNameVerificationActivity::class.java)
            }
        }
    }

    override fun initObserve() {
        // A state with no verification record changes nothing, so the layout keeps its current
        // look.
        collectUiState(this, viewModel.uiState) { state ->
            state.verification?.verification?.let { verification ->
                binding.tvVer.visibleOrGone(verification.Status == 2)
                // 0 is waiting, 1 is success and 2 is failed. Any other value leaves the previous
                // icon and texts in place, though visibleOrGone has already been called with
                // false.
                when (verification.Status) {
                    0 -> {
                        binding.ivStatus.setImageResource(R.drawable.ic_verification_1)
                        binding.tvStatus.text = getString(R.string.verification_status_waiting)
                        binding.tvTips.text = getString(R.string.verification_tips_waiting)
                    }
                    1 -> {
                        binding.ivStatus.setImageResource(R.drawable.ic_verification_3)
                        binding.tvStatus.text = getString(R.string.verification_status_success)
                        binding.tvTips.text = getString(R.string.verification_tips_success)
                    }
                    2 -> {
                        binding.ivStatus.setImageResource(R.drawable.ic_verification_2)
                        binding.tvStatus.text = getString(R.string.verification_status_failed)
                        // An empty or whitespace-only reject reason falls back to the generic
                        // unclear-ID tip.
                        binding.tvTips.text = verification.RejectReason.takeIf { it.isBlank().not() }
                            ?: getString(R.string.verification_tips_id_unclear)
                    }
                }
            }
        }
    }

    /**
     * Reloading on every resume refreshes the status after returning from
     * RealNameVerificationActivity.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadVerification()
    }
}

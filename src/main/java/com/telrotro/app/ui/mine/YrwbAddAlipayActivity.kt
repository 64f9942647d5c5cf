/*
 * Binds an Alipay withdrawal account for the current user. On a bind tap, the name comes from
 * LockedProfileName.submitName and the account number from its field, and both go to the view
 * model's addWithdrawal. Verification data loaded at start reaches uiState and can prefill the
 * name field, unless a locked profile name is enabled. A successful add posts a UserInfoUpdate
 * event, shows a toast and closes the screen.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddAliWechatYrwbBinding
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class YrwbAddAlipayActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddAliWechatYrwbBinding>() {

    companion object {
        /**
         * Sent as cardType on every bind request from this screen.
         */
        private const val ALIPAY_TYPE = 3
    }

    override fun ActivityAddAliWechatYrwbBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.bind_alipay_title)
        LockedProfileName.applyReadonly(etName, this@YrwbAddAlipayActivity)
        tvBind.click {
            val name = LockedProfileName.submitName(this@YrwbAddAlipayActivity, etName.text.toString())
            // A missing name stops the bind. When locking is on, the user gets a specific toast
            // instead of field validation.
            if (name.isNullOrBlank()) {
                if (LockedProfileName.isEnabled(this@YrwbAddAlipayActivity)) {
                    showToast(getString(R.string.profile_name_locked_missing))
                    return@click
                }
                if (etName.checkBlack() == null) return@click
                return@click
            }
            // A null from checkBlack on the number field ends the click without a request.
            if (etNo.checkBlack() == null) return@click
            viewModel.addWithdrawal(
                name,
                etNo.text.toString(),
                getString(R.string.pay_channel_alipay),
                cardType = ALIPAY_TYPE
            )
        }
        // Its result arrives through uiState, which drives the name prefill below.
        viewModel.loadVerification()
    }

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // Closes the screen 1200 ms later, posted on the bind button's view.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        collectUiState(viewModel.uiState) { state ->
            if (LockedProfileName.isEnabled(this)) {
                LockedProfileName.applyReadonly(binding.etName, this)
                return@collectUiState
            }
            prefillRealNameIfEmpty(state.verification?.verification?.RealName)
        }
    }

    private fun prefillRealNameIfEmpty(realName: String?) {
        val name = realName?.trim().orEmpty()
        // Fills only an empty field, so later emissions never overwrite typed text. A value like "
        // Li " becomes "Li", and a blank value is ignored.
        if (name.isNotBlank() && binding.etName.text.isNullOrBlank()) {
            binding.etName.setText(name)
        }
    }
}

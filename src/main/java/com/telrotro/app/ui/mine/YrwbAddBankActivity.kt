/*
 * Screen for adding a bank card as a withdrawal account. The bind button validates the name, bank
 * name, branch and card number in that order, then sends them to `viewModel.addWithdrawal` with
 * card type 1. When `addSuccess` fires, the screen posts a `UserInfoUpdate` flow event, shows a
 * toast and closes shortly afterwards. Each `uiState` emission either keeps the name field
 * read-only under `LockedProfileName` or fills it with the verified real name.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddBankYrwbBinding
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

class YrwbAddBankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddBankYrwbBinding>() {

    companion object {
        private const val BANK_TYPE = 1
    }

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            // `FlowEvent.post` is launched in `lifecycleScope`, so it is cancelled if the activity
            // is destroyed first.
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(event = FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // Finishing is delayed 1200 ms on the view's queue, so the toast appears while the
            // screen is still open.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }

        collectUiState(viewModel.uiState) {
            if (LockedProfileName.isEnabled(this)) {
                LockedProfileName.applyReadonly(binding.etName, this)
            } else {
                prefillRealNameIfEmpty(it.verification?.verification?.RealName)
            }
        }
    }

    private fun prefillRealNameIfEmpty(realName: String?) {
        val name = realName?.trim().orEmpty()
        // A null or blank name is ignored, and surrounding spaces are trimmed, so " Ann " becomes
        // "Ann".
        if (name.isBlank()) return
        // Text the user already typed is never overwritten.
        if (binding.etName.text.isNullOrBlank()) {
            binding.etName.setText(name)
        }
    }

    override fun ActivityAddBankYrwbBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.bind_bank_card_title)
        // The lock is applied here as well, before any `uiState` emission arrives.
        LockedProfileName.applyReadonly(etName, this@YrwbAddBankActivity)

        tvBind.click {
            val inputName = LockedProfileName.submitName(this@YrwbAddBankActivity, etName.text.toString())
            // Only the first failing check runs; a blank name stops the later field checks.
            when {
                inputName.isNullOrBlank() -> {
                    if (LockedProfileName.isEnabled(this@YrwbAddBankActivity)) {
                        // When the name is locked but missing, only this toast appears and nothing
                        // is submitted.
                        showToast(getString(R.string.profile_name_locked_missing))
                    } else {
                        etName.checkBlack() ?: return@click
                    }
                }
                etBankName.checkBlack() == null -> return@click
                etBankAdd.checkBlack() == null -> return@click
                etNo.checkBlack() == null -> return@click
                else -> {
                    viewModel.addWithdrawal(
                        userName = inputName,
                        cardNumber = etNo.text.toString(),
                        bankName = etBankName.text.toString(),
                        openBranch = etBankAdd.text.toString(),
                        cardType = BANK_TYPE,
                        isDefault = if (cbDefault.isChecked) 1 else 0,
                    )
                }
            }
        }

        viewModel.loadVerification()
    }
}

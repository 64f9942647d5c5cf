/*
 * Adds a withdrawal account, or forwards at once to YrwbAddBankActivity when the
 * feature_withdraw_yrwb_flow resource is true. In platform-account mode, initView hides the bank
 * name, address and default fields and fills their values itself. The bind button checks the
 * inputs in order and passes them to addWithdrawal. initView also calls loadVerification, whose
 * result reaches initObserve through uiState and can prefill the holder name. After a successful
 * add, initObserve posts a user-info update, shows a toast and closes the screen.
 */
package com.telrotro.app.ui.mine

import android.text.InputType
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddBankBinding
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class AddBankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddBankBinding>() {
    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                // FlowEvent.post is called inside lifecycleScope.launch because it must run in a
                // coroutine.
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            getString(R.string.toast_bind_success).showToast()
            // Finishing after a 1200 ms delay keeps the screen open while the success toast shows.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        collectUiState(viewModel.uiState) { state ->
            if (LockedProfileName.isEnabled(this)) {
                LockedProfileName.applyReadonly(binding.etName, this)
            } else {
                val verifiedName = state.verification?.verification?.RealName?.trim().orEmpty()
                // The name is filled only while the field is empty, so later state emissions never
                // overwrite what the user typed.
                if (verifiedName.isNotBlank() && binding.etName.text.isNullOrBlank()) {
                    binding.etName.setText(verifiedName)
                }
            }
        }
    }

    override fun ActivityAddBankBinding.initView() {
        // The redirect returns before any view setup, so this screen configures nothing when the
        // other flow is enabled.
        if (resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)) {
            startPage(YrwbAddBankActivity::class.java)
            finish()
            return
        }

        val platformMode = resources.getBoolean(R.bool.config_withdraw_use_platform_account)
        val defaultBankName = getString(R.string.withdrawal_primary_account_name)

        immersiveTitle.tvTitleBarTitle.setText(R.string.add_primary_account_title)
        tvNameLabel.text = getString(R.string.primary_account_holder_name_label)
        etName.hint = getString(R.string.hint_enter_primary_account_name)
        tvNoLabel.text = getString(R.string.primary_account_number_label)
        etNo.hint = getString(R.string.hint_enter_primary_account_no)

        if (platformMode) {
            // In platform mode the number field takes plain text instead of the layout's input
            // type.
            etNo.inputType = InputType.TYPE_CLASS_TEXT
        }

        tvBankNameLabel.visibleOrGone(!platformMode)
        etBankName.visibleOrGone(!platformMode)
        tvBankAddLabel.visibleOrGone(!platformMode)
        etBankAdd.visibleOrGone(!platformMode)
        cbDefault.visibleOrGone(!platformMode)

        // 帐号名输入框应用只读设置
        LockedProfileName.applyReadonly(etName, this@AddBankActivity)

        tvBind.click {
            val submittedName = LockedProfileName.submitName(this@AddBankActivity, etName.text.toString())
            // A blank name gives a locked-name toast when the lock is on, otherwise checkBlack
            // flags the name field.
            if (submittedName.isNullOrBlank()) {
                if (LockedProfileName.isEnabled(this@AddBankActivity)) {
                    getString(R.string.profile_name_locked_missing).showToast()
                    return@click
                }
                etName.checkBlack()
                return@click
            }
            // A null result from checkBlack stops the submit, and the fields are checked one at a
            // time in screen order.
            if (etNo.checkBlack() == null) {
                return@click
            }
            if (!platformMode) {
                if (etBankName.checkBlack() == null) {
                    return@click
                }
                if (etBankAdd.checkBlack() == null) {
                    return@click
                }
            }
            // In platform mode the bank name is the default account-name string, the address is
            // empty and the default flag is always 1.
            viewModel.addWithdrawal(
                submittedName,
                etNo.text.toString(),
                if (platformMode) defaultBankName else etBankName.text.toString(),
                if (platformMode) "" else etBankAdd.text.toString(),
                1,
                if (platformMode || cbDefault.isChecked) 1 else 0,
            )
        }

        viewModel.loadVerification()
    }
}

/*
 * Shows withdrawal accounts in a pull-to-refresh list and renders each row either as a platform
 * primary account or as a bank card, chosen by a boolean resource. Each refresh calls loadAccounts
 * on the view model, and initObserve collects the resulting UI state. It keeps only type 1
 * accounts, hands them to the adapter and switches between the empty and content views. A delete
 * confirmed in a dialog calls deleteWithdrawal, and its success posts UserInfoUpdate. This
 * activity also listens for that event, so a delete ends in a reload.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityBankBinding
import com.telrotro.app.databinding.ItemBankBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatBank
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class BankActivity :
    ShyBaseActivity<WithdrawalAccountViewModel, ActivityBankBinding>() {

    override fun ActivityBankBinding.initView() {
        // 配置为 true 时展示主账户信息，否则展示银行卡信息。
        val isPrimaryAccountFlow =
            resources.getBoolean(R.bool.config_withdraw_use_platform_account)

        // The title and add button always use the primary-account strings, whatever the flag says;
        // only the row content depends on it.
        immersiveTitle.tvTitleBarTitle
            .text = getString(R.string.withdrawal_primary_account_name)
        tvAdd.text = getString(R.string.add_primary_account_title)

        // Runs each time the empty state shows and rewrites the hint text in the empty layout.
        page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text =
                getString(R.string.primary_account_empty_hint)
        }

        tvAdd.click {
            startPage(AddBankActivity::class.java)
        }

        rvBank.setup {
            addType<AccountItem>(R.layout.item_bank)
            onBind {
                val binding = getBinding<ItemBankBinding>()
                val item = getModel<AccountItem>()

                // The flag is read once in initView, and both the bind and click lambdas capture
                // it.
                if (isPrimaryAccountFlow) {
                    // 主账户不显示默认标签和脱敏切换按钮。
                    binding.tvName.text = item.user_name
                    binding.tvType.text = getString(R.string.primary_account_number_label)
                    binding.tvBank.text = item.card_number
                    binding.tvDefault.visibleOrGone(false)
                    binding.ivEye.visibleOrGone(false)
                } else {
                    binding.tvName.text = item.bank_name
                    binding.tvType.text = getString(R.string.debit_card_label)
                    binding.tvBank.text = item.card_number.formatBank()
                    // The default label shows only when is_default is exactly 1; any other value
                    // hides it.
                    binding.tvDefault.visibleOrGone(item.is_default == 1)
                    binding.ivEye.visibleOrGone(true)
                }
            }
            onClick(R.id.tvDel) {
                CommonDialogShowUtils.showConfirmDialog(
                    this@BankActivity,
                    getString(R.string.dialog_unbind_bank_title),
                    getString(R.string.dialog_unbind_bank_message),
                    {
                        // getModel is evaluated when the user confirms, inside the click scope, so
                        // it returns the row whose delete button was tapped.
                        viewModel.deleteWithdrawal(getModel<AccountItem>().id)
                    }
                )
            }
            onClick(R.id.ivEye) {
                // 主账户流程下切换无操作。
                if (isPrimaryAccountFlow) return@onClick
                val item = getModel<AccountItem>()
                val binding = getBinding<ItemBankBinding>()

                // The masking state is kept on the model item itself; this handler updates only
                // the views currently bound to that row.
                item.isDesensitize = !item.isDesensitize

                binding.tvBank.text = item.card_number.formatBank(item.isDesensitize)
                binding.ivEye.setImageResource(
                    if (item.isDesensitize) R.drawable.ic_eye_off else R.drawable.ic_eye_on
                )
            }
        }

        page.onRefresh {
            viewModel.loadAccounts()
        }.refresh()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.page.finishRefresh()
            // 只显示 type=1 的条目。
            val list = state.accounts
                .filter { it.type == 1 }

            // For example, accounts with types 1, 2 and 1 yield two rows, and an all-other-type
            // result counts as empty.
            binding.rvBank.bindingAdapter.models = list

            if (list.isEmpty()) {
                binding.page.showEmpty()
            } else {
                binding.page.showContent()
            }
        }

        // A successful delete does not reload the list directly; the reload happens through the
        // event handled below.
        viewModel.deleteSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
        }

        // Any UserInfoUpdate event reloads the list, whatever code posted it.
        FlowEvent.observe(this, FlowBean::class.java) { event ->
            if (event.event == FlowType.UserInfoUpdate) {
                binding.page.refresh()
            }
        }
    }
}

/*
 * Shows the user's saved withdrawal accounts in one list and lets them add or remove Alipay and
 * bank card accounts. Account data comes from the view model's UI state, which is split by type
 * code into two cached lists that drive both the list and the per-kind limit check. Loading is
 * requested on view setup, on every resume, after a successful delete and whenever a
 * UserInfoUpdate flow event arrives. Deleting needs a confirm dialog, and adding passes a per-kind
 * limit check and then a real-name verification guard before the add page opens.
 */
package com.telrotro.app.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalAccountYrwbBinding
import com.telrotro.app.databinding.ItemYrwbWithdrawalAccountBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatBank
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class YrwbWithdrawalAccountActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityWithdrawalAccountYrwbBinding>() {

    /**
     * Both lists stay empty until the first UI state arrives, so until then tryOpenAdd counts zero
     * accounts of each kind.
     */
    private var alipayAccounts: List<AccountItem> = emptyList()
    private var bankAccounts: List<AccountItem> = emptyList()

    companion object {
        // The limit applies to each kind separately, so a user may hold three Alipay and three
        // bank accounts at once.
        private const val MAX_BIND_COUNT = 3
        private const val ALIPAY_TYPE = 3
        private const val BANK_TYPE = 1
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            alipayAccounts = state.accounts.filter { it.type == ALIPAY_TYPE }
            bankAccounts = state.accounts.filter { it.type == BANK_TYPE }
            refreshUi()
        }
        // A delete both posts UserInfoUpdate for other screens and reloads here. The FlowEvent
        // observer below also reloads if it receives that same event.
        viewModel.deleteSuccess.observe(this) {
            lifecycleScope.launch { FlowEvent.post(FlowBean(FlowType.UserInfoUpdate)) }
            viewModel.loadAccounts()
        }
        FlowEvent.observe(this, FlowBean::class.java) { flowBean ->
            if (flowBean.event == FlowType.UserInfoUpdate) {
                viewModel.loadAccounts()
            }
        }
    }

    override fun ActivityWithdrawalAccountYrwbBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_account_title)
        setupAccountList(this)
        setupAddSlots(this)
        viewModel.loadAccounts()
    }

    /**
     * Reloading on resume makes the list show accounts added on the add pages when the user comes
     * back. On first start this runs after initView, which has already requested a load.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadAccounts()
    }

    private fun setupAddSlots(binding: ActivityWithdrawalAccountYrwbBinding) {
        bindAddSlot(
            binding.slotAlipay.root,
            R.drawable.ic_yrwb_withdrawal_alipay,
            R.string.yrwb_withdrawal_add_alipay
        ) { tryOpenAdd(true) }
        bindAddSlot(
            binding.slotBank.root,
            R.drawable.ic_yrwb_withdrawal_bank,
            R.string.yrwb_withdrawal_add_bank
        ) { tryOpenAdd(false) }
    }

    private fun bindAddSlot(
        root: View,
        iconRes: Int,
        labelRes: Int,
        onClick: () -> Unit
    ) {
        root.findViewById<ImageView>(R.id.ivIcon).setImageResource(iconRes)
        root.findViewById<TextView>(R.id.tvLabel).setText(labelRes)
        root.click { onClick() }
    }

    private fun refreshUi() {
        // Alipay rows always come before bank rows, whatever order the view model gives.
        val all = alipayAccounts + bankAccounts
        val isEmpty = all.isEmpty()
        binding.tvEmptyHint.visibleOrGone(isEmpty)
        binding.rvAccounts.visibleOrGone(!isEmpty)
        binding.rvAccounts.bindingAdapter.setModels(all)
    }

    private fun setupAccountList(binding: ActivityWithdrawalAccountYrwbBinding) {
        binding.rvAccounts.linear().setup {
            addType<AccountItem>(R.layout.item_yrwb_withdrawal_account)
            onBind {
                val b = getBinding<ItemYrwbWithdrawalAccountBinding>()
                val model = getModel<AccountItem>()
                val isAlipay = model.type == ALIPAY_TYPE
                b.tvType.text = getString(
                    if (isAlipay) R.string.pay_channel_alipay else R.string.withdrawal_type_bank_card
                )
                // Both branches set the visibility of tvLine3 and tvLine4 because rows are reused.
                // A bank row that hid tvLine3 and is then bound as Alipay, or the reverse, would
                // otherwise keep stale visibility.
                if (isAlipay) {
                    b.tvLine1.text = model.user_name
                    b.tvLine2.text = model.card_number
                    b.tvLine3.visibleOrGone(false)
                    b.tvLine4.visibleOrGone(false)
                } else {
                    b.tvLine1.text = model.user_name
                    b.tvLine2.text = model.bank_name
                    b.tvLine3.text = model.open_branch
                    b.tvLine4.text = model.card_number.formatBank(false)
                    // The branch line is hidden when open_branch is blank, for example an empty or
                    // all-space value.
                    b.tvLine3.visibleOrGone(model.open_branch.isNotBlank())
                    b.tvLine4.visibleOrGone(true)
                }
            }
            // The model is captured when the row is tapped, so the id sent to deleteWithdrawal
            // belongs to the row the user confirmed. The list updates only after deleteSuccess
            // triggers a reload.
            onClick(R.id.tvDelete) {
                val model = getModel<AccountItem>()
                val isAlipay = model.type == ALIPAY_TYPE
                CommonDialogShowUtils.showConfirmDialog(
                    this@YrwbWithdrawalAccountActivity,
                    getString(
                        if (isAlipay) R.string.yrwb_withdrawal_unbind_alipay_title
                        else R.string.yrwb_withdrawal_unbind_bank_title
                    ),
                    getString(
                        if (isAlipay) R.string.yrwb_withdrawal_unbind_alipay_message
                        else R.string.yrwb_withdrawal_unbind_bank_message
                    ),
                    clickSureListener = { viewModel.deleteWithdrawal(model.id) }
                )
            }
        }
    }

    private fun tryOpenAdd(isAlipay: Boolean) {
        val count = if (isAlipay) alipayAccounts.size else bankAccounts.size
        // The count comes from the last loaded lists. With three bank accounts, tapping the bank
        // slot gives 3 >= 3, shows the toast and stops before any verification. With two it goes
        // on to the guard.
        if (count >= MAX_BIND_COUNT) {
            getString(R.string.yrwb_withdrawal_max_bind_toast).showToast()
            return
        }
        // The add page opens only from the onVerified callback, so it never opens unless the guard
        // calls that callback.
        RealNameVerificationGuard.ensureVerified(
            host = this,
            force = true,
            onVerified = {
                if (isAlipay) {
                    startPage(YrwbAddAlipayActivity::class.java)
                } else {
                    startPage(YrwbAddBankActivity::class.java)
                }
            }
        )
    }
}

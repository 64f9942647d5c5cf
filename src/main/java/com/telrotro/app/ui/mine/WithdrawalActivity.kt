/*
 * Runs a withdrawal form: the user picks a receive method from `type`, then an account from the
 * `bank`, `wechat` or `alipay` lists, enters an amount and submits it through
 * `viewModel.withdraw`. Boolean resources choose between two flows: the Yrwb flow adds a wallet
 * choice, a six-digit pay password and automatic account selection, and the other flow has the
 * user pick each account by hand. `cardType`, `cardID` and `accountType` hold the current
 * selection and are shared by the click handlers, the observers and the refresh helpers.
 * `initView` builds the form, `initObserve` refills the account lists from each `uiState` emission
 * and reconciles the selection, and `onResume` asks the view model to reload the accounts.
 */
package com.telrotro.app.ui.mine

import com.telrotro.shybase.utils.systemServiceOf
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.H9b2be54f

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.drake.spannable.addSpan
import com.drake.spannable.span.ColorSpan
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalBinding
import com.telrotro.app.databinding.ItemWithdrawalTypeBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.WithdrawalViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.wallet.WithdrawFeePreview

/**
 * Extends ShyBaseActivity, which supplies `viewModel` and `binding`. It calls `initView` on the
 * binding and also calls `initObserve`.
 */
class WithdrawalActivity : ShyBaseActivity<WithdrawalViewModel, ActivityWithdrawalBinding>() {

    /**
     * The flags are lazy, so the resources are read on first use, after the activity has a
     * context, rather than when the object is built. This flag switches the whole screen between
     * the Yrwb flow and the plain flow.
     */
    private val useYrwbWithdrawalFlow: Boolean by lazy {
        resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)
    }

    private val cashWalletOnly: Boolean by lazy {
        resources.getBoolean(R.bool.feature_withdraw_cash_wallet_only)
    }

    private val useXbfWalletStyle: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_xbf_style)
    }

    private val showWithdrawFeePreview: Boolean by lazy {
        resources.getBoolean(R.bool.feature_withdraw_fee_preview)
    }

    /**
     * Balances are seeded from UserCache in `initView` and later replaced by each `uiState`
     * emission. Both `bindYrwbWalletBalances` and "withdraw all" read them.
     */
    private var cashWalletBalance = 0.0
    private var policyWalletBalance = 0.0
    /**
     * This is passed to WithdrawFeePreview. It stays 0 until the first `uiState` emission sets it.
     */
    private var withdrawFeePercent = 0
    /**
     * Sets the wallet to withdraw from: 0 is the cash wallet and 1 is the policy wallet. The
     * submit check treats -1 as no wallet chosen. It is sent unchanged to `viewModel.withdraw`.
     */
    private var accountType = 0
    /**
     * Created only in `applyYrwbWithdrawalMode`. Every read is therefore guarded by
     * `useYrwbWithdrawalFlow`, because reading a lateinit before it is set throws.
     */
    private lateinit var payPasswordInput: DigitPasswordInput

    /**
     * Picks the "bind an account" toast for the current method. The `cardType` indices mirror the
     * order in which `initView` adds entries to `type`: in the Yrwb flow index 1 is alipay, and
     * otherwise index 1 is wechat and index 2 is alipay.
     */
    private fun emptyAccountToastRes(): Int = if (useYrwbWithdrawalFlow) {
        when (cardType) {
            0 -> R.string.toast_bind_receive_bank
            1 -> R.string.toast_bind_receive_alipay
            else -> R.string.toast_select_receive_account_type
        }
    } else {
        when (cardType) {
            0 -> R.string.toast_bind_receive_bank
            1 -> R.string.toast_bind_receive_wechat
            2 -> R.string.toast_bind_receive_alipay
            else -> R.string.toast_select_receive_account_type
        }
    }

    /**
     * Returns the live list for the selected method, not a copy, so callers see later refills made
     * by `initObserve`. An unselected or unknown `cardType` gives an empty list.
     */
    private fun accountsForSelectedMethod(): List<WithdrawalAccountItem> = when {
        useYrwbWithdrawalFlow -> when (cardType) {
            0 -> bank
            1 -> alipay
            else -> emptyList()
        }
        else -> when (cardType) {
            0 -> bank
            1 -> wechat
            2 -> alipay
            else -> emptyList()
        }
    }

    /**
     * Builds the screen. The order matters: Yrwb mode is applied before the UserCache balances are
     * bound, so `bindYrwbWalletBalances` can format them for the wallet rows.
     */
    override fun ActivityWithdrawalBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.withdrawal_records_title)
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        // Starts the first load. The `uiState` collector set up in `initObserve` receives the
        // accounts, balances and fee percent.
        viewModel.loadInitial(useYrwbWithdrawalFlow, showThirdPartyAccounts())

        if (useYrwbWithdrawalFlow) {
            applyYrwbWithdrawalMode()
        }

        // If there is no cached user, the balances stay 0 until the view model reports them. In
        // the Yrwb flow the raw `toString` text is overwritten right away by the formatted
        // balance.
        UserCache.getInstance().user?.let {
            tvBalance.text = it.balance.toString()
            cashWalletBalance = it.balance
            policyWalletBalance = it.deposit_balance
            bindYrwbWalletBalances()
        }

        immersiveTitle.submit2.click {
            startPage(WithdrawalRecordActivity::class.java)
        }

        // The index of each entry becomes `cardType` when it is tapped, so the order here must
        // match the `when` branches in `emptyAccountToastRes`, `accountsForSelectedMethod`,
        // `selectFirstAccountForYrwbMethod` and `tvBind`.
        type.add(
            WithdrawalAccountItem(
                if (useYrwbWithdrawalFlow) getString(R.string.withdrawal_label_bank_pay) else primaryAccountName(),
                primaryAccountIcon(),
                0
            )
        )
        // The Yrwb flow lists two methods, so `cardType` is 0 or 1. The plain flow lists three
        // when third-party accounts are enabled and only index 0 otherwise.
        if (useYrwbWithdrawalFlow) {
            type.add(
                WithdrawalAccountItem(
                    getString(R.string.withdrawal_label_alipay_pay),
                    R.drawable.ic_alipay,
                    0
                )
            )
        } else if (showThirdPartyAccounts()) {
            type.add(
                WithdrawalAccountItem(
                    getString(R.string.pay_channel_wechat),
                    R.drawable.ic_wechat_pay,
                    0
                )
            )
            type.add(
                WithdrawalAccountItem(
                    getString(R.string.pay_channel_alipay),
                    R.drawable.ic_alipay,
                    0
                )
            )
        }

        // `type` is filled just above, so this guard fires only if nothing was added.
        llType.click {
            if (type.isEmpty()) {
                getString(R.string.toast_bind_withdrawal_account).showToast()
                return@click
            }
            // The dialog is anchored below `llType` and has no enter animation. Its list uses the
            // `type` list object itself as models.
            CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.layout_withdrawal_type_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.let {
                        val rvType: RecyclerView = it.findViewById(R.id.rvType)
                        rvType.setup {
                            addType<WithdrawalAccountItem>(R.layout.item_withdrawal_type)
                            onBind {
                                getBinding<ItemWithdrawalTypeBinding>().ivPay.setImageResource(getModel<WithdrawalAccountItem>().icon)
                                getBinding<ItemWithdrawalTypeBinding>().tvName.setText(getModel<WithdrawalAccountItem>().name)
                            }
                            onClick(R.id.llType) {
                                etType.setText(getModel<WithdrawalAccountItem>().name)
                                // `layoutPosition` is the row's index in `type`, which is how the
                                // tapped entry maps onto the bank/wechat/alipay lists.
                                cardType = layoutPosition
                                if (useYrwbWithdrawalFlow) {
                                    selectFirstAccountForYrwbMethod()
                                } else {
                                    // The plain flow drops any earlier account, so the user must
                                    // choose again from the new method's list.
                                    cardID = -1
                                    etAccount.setText("")
                                }
                                // The plain flow shows the bind row only when the chosen method
                                // has no accounts. The Yrwb path sets the same row inside
                                // `selectFirstAccountForYrwbMethod`.
                                if (!useYrwbWithdrawalFlow) {
                                    when (cardType) {
                                        0 -> llBind.visibleOrGone(bank.isEmpty())
                                        1 -> llBind.visibleOrGone(wechat.isEmpty())
                                        2 -> llBind.visibleOrGone(alipay.isEmpty())
                                    }
                                }

                                // Marks the tapped row as checked. The 300 ms delay before
                                // dismissing lets the check be seen before the dialog closes.
                                getBinding<ItemWithdrawalTypeBinding>().ivSelect.setImageResource(R.drawable.ic_withdrawal_select_on)
                                llType.postDelayed({
                                    dialog?.dismiss()
                                }, 300)
                            }
                        }.models = type
                    }
                }
            }).setCancelable(true)
                .setEnterAnimResId(0)
                .setAlignBaseViewGravity(llType, Gravity.BOTTOM)
                .show()
        }

        // Both guards run before a dialog is built. Without a method the user gets a "choose type"
        // toast, and with an empty account list the user gets the method-specific bind toast.
        llAccount.click {
            if (cardType < 0) {
                getString(R.string.toast_select_receive_account_type).showToast()
                return@click
            }
            if (accountsForSelectedMethod().isEmpty()) {
                getString(emptyAccountToastRes()).showToast()
                return@click
            }

            CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.layout_withdrawal_type_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.let {
                        val rvType: RecyclerView = it.findViewById(R.id.rvType)
                        rvType.setup {
                            addType<WithdrawalAccountItem>(R.layout.item_withdrawal_type)
                            onBind {
                                val item = getModel<WithdrawalAccountItem>()
                                val itemBinding = getBinding<ItemWithdrawalTypeBinding>()
                                itemBinding.ivPay.setImageResource(item.icon)
                                // Account rows use `formatAccountOption`, which for bank cards
                                // shows only the tail of the number.
                                itemBinding.tvName.text = formatAccountOption(item)
                            }
                            onClick(R.id.llType) {
                                val item = getModel<WithdrawalAccountItem>()
                                etAccount.setText(formatAccountOption(item))
                                // The stored id is the value that
                                // `refreshSelectedAccountAfterReload` later looks for in the
                                // reloaded lists.
                                cardID = item.id
                                getBinding<ItemWithdrawalTypeBinding>().ivSelect.setImageResource(R.drawable.ic_withdrawal_select_on)
                                llAccount.postDelayed({
                                    dialog?.dismiss()
                                }, 300)
                            }
                        }
                        // Models are assigned after `setup`, reading the list for the method that
                        // is selected when the dialog opens.
                        rvType.bindingAdapter.models = accountsForSelectedMethod()
                    }
                }
            }).setCancelable(true)
                .setEnterAnimResId(0)
                .setAlignBaseViewGravity(llAccount, Gravity.BOTTOM)
                .show()
        }

        // With the guard enabled, a user whose `is_verify` is not 1, or a missing cached user, is
        // stopped before any bind page opens.
        tvBind.click {
            if (RealNameVerificationGuard.isEnabled(this@WithdrawalActivity) &&
                UserCache.getInstance().user?.is_verify != 1
            ) {
                getString(R.string.toast_complete_real_name_first).showToast()
                return@click
            }
            when {
                // Index 0 is the bank/primary method in both flows.
                cardType == 0 -> startPage(AddBankActivity::class.java)
                // The extra is 3 for the alipay entry, which is index 1 in the Yrwb flow, and 4
                // for the wechat entry, which is index 1 in the plain flow. So one `cardType`
                // value opens different pages depending on the flow.
                useYrwbWithdrawalFlow && cardType == 1 -> startPage(
                    AddAliWechatActivity::class.java,
                    bundleOf(H9b2be54f._se_v1("").intern() to 3)
                )
                !useYrwbWithdrawalFlow && cardType == 1 -> startPage(
                    AddAliWechatActivity::class.java,
                    bundleOf(H9b2be54f._se_v1("").intern() to 4)
                )
                // Index 2 exists only in the plain flow, where it is alipay, so it uses the same
                // extra value 3 as the Yrwb alipay branch.
                cardType == 2 -> startPage(
                    AddAliWechatActivity::class.java,
                    bundleOf(H9b2be54f._se_v1("").intern() to 3)
                )
                else -> getString(R.string.toast_select_receive_method).showToast()
            }
        }

        // The watcher is added only when the preview is enabled. `refreshWithdrawFeePreview` also
        // hides the panel when the flag is off, because `initObserve` calls it either way.
        if (showWithdrawFeePreview) {
            etMoney.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    refreshWithdrawFeePreview()
                }
            })
        }

        // Checks run in order: amount, wallet, method, account, then password. The first failing
        // check shows its toast and stops. An amount that does not parse as a number returns
        // without a toast.
        tvWithdrawal.click {
            val money = etMoney.checkBlack() ?: return@click
            val amount = money.toDoubleOrNull() ?: return@click
            if (useYrwbWithdrawalFlow && accountType == -1) {
                getString(R.string.withdraw_select_wallet_toast).showToast()
                return@click
            }
            if (cardType == -1) {
                getString(R.string.toast_select_receive_method).showToast()
                return@click
            }
            if (cardID == -1) {
                getString(R.string.toast_select_receive_account).showToast()
                return@click
            }
            // The plain flow sends an empty password. `payPasswordInput` exists only in the Yrwb
            // flow.
            val payPassword = if (useYrwbWithdrawalFlow) {
                payPasswordInput.password
            } else {
                ""
            }
            // Exactly six characters are needed. For example, "12345" shows the toast and moves
            // focus back to the hidden field.
            if (useYrwbWithdrawalFlow && payPassword.length != 6) {
                getString(R.string.withdraw_enter_pay_password).showToast()
                payPasswordInput.focus()
                return@click
            }
            viewModel.withdraw(
                amount,
                cardID,
                accountType,
                payPassword
            )
        }
    }

    /**
     * Each emission replaces the account lists rather than appending to them. The lists, balances
     * and fee percent are set before the helpers that read them run.
     * `refreshSelectedAccountAfterReload` comes last so it checks the selection against the fresh
     * lists.
     */
    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            bank.clear()
            wechat.clear()
            alipay.clear()
            alipay.addAll(state.alipayAccounts)
            bank.addAll(state.bankAccounts)
            wechat.addAll(state.wechatAccounts)
            cashWalletBalance = state.cashWalletBalance
            policyWalletBalance = state.policyWalletBalance
            withdrawFeePercent = state.withdrawFeePercent
            bindYrwbWalletBalances()
            refreshWithdrawFeePreview()
            // Builds the minimum-amount label: the label text, then the minimum amount in a
            // coloured span, then the currency unit.
            binding.tvMax.text = getString(R.string.withdrawal_min_amount_label).addSpan(
                state.minWithdrawAmount,
                arrayOf(ColorSpan(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FF381F)))
            ).addSpan(getString(R.string.currency_yuan_unit))
            refreshSelectedAccountAfterReload()
        }

        // Resets the form so the next withdrawal starts with nothing selected, then opens the
        // records page.
        viewModel.withdrawSuccess.observe(this) {
            getString(R.string.toast_withdrawal_submitted).showToast()
            binding.etMoney.setText("")
            binding.etType.setText("")
            binding.etAccount.setText("")
            cardType = -1
            cardID = -1
            if (useYrwbWithdrawalFlow) {
                // Clearing the hidden EditText fires its watcher, which also blanks the six digit
                // boxes.
                payPasswordInput.clear()
            }
            startPage(WithdrawalRecordActivity::class.java)
        }
    }

    /**
     * Switches the layout to the Yrwb flow. It must run before `payPasswordInput` is used, because
     * it is the only place that creates it.
     */
    private fun applyYrwbWithdrawalMode() {
        accountType = 0
        // The Xbf style replaces the wallet selector rows with the single balance card and hides
        // the minimum-amount label.
        if (useXbfWalletStyle) {
            binding.clBalance.visibility = View.VISIBLE
            binding.llYrwbWalletSelector.visibility = View.GONE
            binding.tvBalanceTip.setText(R.string.withdraw_cash_wallet)
            binding.tvMax.visibility = View.GONE
            applyXbfBalanceCardStyle()
        } else {
            binding.clBalance.visibility = View.GONE
            binding.llYrwbWalletSelector.visibility = View.VISIBLE
        }
        binding.llPayPassword.visibility = View.VISIBLE
        binding.tvReceivePaymentMethodLabel.setText(R.string.receive_payment_method)
        binding.tvReceiveAccountLabel.visibility = View.VISIBLE
        binding.llAccount.visibility = View.VISIBLE
        binding.tvWithdrawAll.visibility = View.VISIBLE
        // This hides the records button that `initView` made visible a few lines earlier.
        binding.immersiveTitle.submit2.visibility = View.GONE

        // In cash-only mode the wallet rows are not clickable, so `accountType` stays 0. Otherwise
        // tapping a row switches the wallet and redraws the checks and the balance.
        if (cashWalletOnly) {
            applyCashWalletOnlyMode(binding)
        } else {
            binding.rowCashWallet.click {
                accountType = 0
                updateWalletChecks()
            }
            binding.rowPolicyWallet.click {
                accountType = 1
                updateWalletChecks()
            }
        }

        // The hint is cleared on focus and on click. It is not restored afterwards.
        binding.etMoney.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.etMoney.hint = ""
            }
        }
        binding.etMoney.setOnClickListener {
            binding.etMoney.hint = ""
        }
        binding.tvWithdrawAll.click {
            // "Withdraw all" fills in the balance of the active wallet; in cash-only mode that is
            // always the cash wallet.
            val balance = if (cashWalletOnly || accountType == 0) {
                cashWalletBalance
            } else {
                policyWalletBalance
            }
            binding.etMoney.setText(formatWalletBalance(balance))
        }
        payPasswordInput = DigitPasswordInput(
            binding.llPayPasswordDigits,
            binding.etPayPassword
        )
        updateWalletChecks()
    }

    /**
     * Converts dp to pixels, rounding to the nearest value. For example, at density 2.75, 46 dp
     * gives 126.5 + 0.5, which is 127 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** Six masked digit boxes mirroring the text of a hidden EditText. */
    private inner class DigitPasswordInput(
        private val digitContainer: LinearLayout,
        private val editText: EditText
    ) {
        // Holds the six boxes in display order. `updateDigits` fills them from index 0.
        private val digitViews = mutableListOf<TextView>()

        init {
            // Creates six boxes of 46 dp with a 6 dp start margin on every box except the first.
            // These sizes hold until the container has been measured.
            repeat(6) {
                val view = TextView(this@WithdrawalActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        dp(46),
                        dp(46)
                    ).apply {
                            if (it > 0) marginStart = dp(6)
                        }
                    background = getDrawable(R.drawable.bg_payment_password_digit_box)
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    textSize = 18f
                }
                digitContainer.addView(view)
                digitViews.add(view)
            }
            // Posted because the container's width is still 0 until layout has run.
            digitContainer.post { applyEqualDigitSize() }
            // Tapping any box sends focus to the hidden EditText, which is where the typing
            // actually happens.
            digitContainer.click { focus() }
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    updateDigits(s.toString())
                }
            })
        }

        // Divides the measured width into six equal squares after the five 6 dp gaps. For example,
        // a 360 px width at density 2 gives (360 − 60) / 6, which is 50 px. `coerceAtLeast(1)`
        // keeps the size positive when the width is smaller than the gaps.
        private fun applyEqualDigitSize() {
            val spacing = dp(6) * 5
            val digitSize = (
                (digitContainer.width - spacing) / 6
            ).coerceAtLeast(1)
            digitViews.forEachIndexed { index, view ->
                view.layoutParams = LinearLayout.LayoutParams(digitSize, digitSize).apply {
                    if (index > 0) marginStart = dp(6)
                }
            }
        }

        // Each box whose index is below the typed length shows a fixed mask string, and the rest
        // are blank. For example, three typed characters fill boxes 0 to 2.
        fun updateDigits(text: String) {
            digitViews.forEachIndexed { index, view ->
                view.text = if (index < text.length) H9b2be54f._se_v1("").intern() else ""
            }
        }

        fun clear() {
            editText.setText("")
        }

        // Focuses the field, scrolls the page so the bottom of the password row is visible, and
        // posts the keyboard request so it runs after the focus change has been handled.
        fun focus() {
            editText.requestFocus()
            binding.svWithdrawal.post {
                binding.svWithdrawal.smoothScrollTo(0, binding.llPayPassword.bottom)
            }
            editText.post {
                (systemServiceOf(H9b2be54f._se_v1("").intern(), InputMethodManager::class.java) as InputMethodManager)
                    .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Never null: a null `text` becomes an empty string, which fails the six-character check.
        val password: String
            get() = editText.text?.toString().orEmpty()
    }

    /**
     * Does nothing outside the Yrwb flow. The large balance always shows the wallet chosen by
     * `accountType`, or the cash wallet in cash-only mode.
     */
    private fun bindYrwbWalletBalances() {
        if (!useYrwbWithdrawalFlow) return
        binding.tvCashWalletBalance.text =
            getString(R.string.wallet_amount_yuan_fmt, formatWalletBalance(cashWalletBalance))
        if (!cashWalletOnly) {
            binding.tvPolicyWalletBalance.text =
                getString(R.string.wallet_amount_yuan_fmt, formatWalletBalance(policyWalletBalance))
        }
        binding.tvBalance.text = formatWalletBalance(
            if (cashWalletOnly || accountType == 0) cashWalletBalance else policyWalletBalance
        )
    }

    /**
     * Restyles the card so the tip sits vertically centred at the start and the amount sits
     * centred at the end. `topToBottom` and `startToStart` are unset so the amount is no longer
     * stacked under the tip.
     */
    private fun applyXbfBalanceCardStyle() {
        binding.clBalance.setBackgroundResource(R.drawable.bg_xbf_wallet_cash_card)
        binding.tvBalanceTip.setTextColor(Color.WHITE)
        binding.tvBalance.setTextColor(Color.WHITE)
        binding.tvBalanceTip.textSize = 16f
        binding.tvBalance.textSize = 28f

        val tipParams = binding.tvBalanceTip.layoutParams
            as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        tipParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        tipParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        tipParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        binding.tvBalanceTip.layoutParams = tipParams

        val amountParams = binding.tvBalance.layoutParams
            as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        amountParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
        amountParams.startToStart = ConstraintLayout.LayoutParams.UNSET
        amountParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        amountParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        amountParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        binding.tvBalance.layoutParams = amountParams
    }

    /**
     * Refreshes the balance text first, so switching wallets updates the amount. In cash-only mode
     * the check views are hidden, so their backgrounds are skipped.
     */
    private fun updateWalletChecks() {
        bindYrwbWalletBalances()
        if (cashWalletOnly) return
        binding.tvCashWalletCheck.background = checkBackground(accountType == 0)
        binding.tvPolicyWalletCheck.background = checkBackground(accountType == 1)
    }

    /**
     * Pins the cash wallet, makes its row inert, and hides the policy row along with the sibling
     * views directly before and after it in the parent. The bounds checks skip a neighbour that
     * would fall outside the child list.
     */
    private fun applyCashWalletOnlyMode(binding: ActivityWithdrawalBinding) {
        this.accountType = 0
        binding.tvWithdrawWalletLabel.setText(R.string.withdraw_cash_wallet)
        binding.rowCashWallet.isClickable = false
        binding.rowCashWallet.isFocusable = false
        binding.tvCashWalletCheck.visibility = View.GONE
        binding.rowPolicyWallet.visibility = View.GONE
        (binding.rowPolicyWallet.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(binding.rowPolicyWallet)
            if (index > 0) parent.getChildAt(index - 1).visibility = View.GONE
            if (index + 1 < parent.childCount) parent.getChildAt(index + 1).visibility = View.GONE
        }
    }

    /**
     * Builds a new drawable on each call, with 6 dp corners, for example 18 px at density 3. It is
     * filled with the selected or unselected colour.
     */
    private fun checkBackground(selected: Boolean) = GradientDrawable().apply {
        cornerRadius = 6f * resources.displayMetrics.density
        setColor(
            ContextCompat.getColor(
                this@WithdrawalActivity,
                if (selected) R.color.withdrawal_digit_selected else R.color.withdrawal_digit_unselected
            )
        )
    }

    /**
     * Formats with a fixed pattern string. Every balance on the screen, including the "withdraw
     * all" amount, goes through this.
     */
    private fun formatWalletBalance(value: Double): String =
        String.format(H9b2be54f._se_v1("").intern(), value)

    /**
     * `cardType` is an index into `type`, and -1 means no method is chosen. `cardID` is the chosen
     * account's id, and -1 means no account is chosen.
     */
    private var cardType = -1
    private var cardID = -1
    /**
     * The receive methods offered in the type dialog. They are filled once in `initView`.
     */
    private val type = mutableListOf<WithdrawalAccountItem>()
    /**
     * These lists are cleared and refilled on each `uiState` emission. Dialogs and selection
     * helpers read them directly.
     */
    private val bank: MutableList<WithdrawalAccountItem> = mutableListOf()
    private val wechat: MutableList<WithdrawalAccountItem> = mutableListOf()
    private val alipay: MutableList<WithdrawalAccountItem> = mutableListOf()

    private fun showThirdPartyAccounts(): Boolean =
        resources.getBoolean(R.bool.config_withdraw_show_third_party_accounts)

    private fun usePlatformAccount(): Boolean =
        resources.getBoolean(R.bool.config_withdraw_use_platform_account)

    private fun primaryAccountName(): String =
        getString(R.string.withdrawal_primary_account_name)

    /**
     * The platform-account setting chooses the primary method's icon. It also turns off last-four
     * masking in `formatAccountOption`.
     */
    private fun primaryAccountIcon(): Int = if (usePlatformAccount()) {
        R.drawable.ic_ailux_withdrawal
    } else {
        R.drawable.ic_union_pay
    }

    /**
     * Picks the label for an account: the name alone when the account is blank; for bank cards
     * (when not using the platform account), the name plus the last four characters; otherwise the
     * account alone or the name plus the account.
     */
    private fun formatAccountOption(item: WithdrawalAccountItem): String =
        if (item.account.isBlank()) {
            item.name
        } else if (cardType == 0 && !usePlatformAccount()) {
            // Bank cards show only the last four digits of the account
            val last4 = item.account.takeLast(4).takeIf { it.isNotBlank() }
            if (last4 != null) {
                item.name + H9b2be54f._se_v1("").intern() + last4 + H9b2be54f._se_v1("").intern()
            } else {
                item.name
            }
        } else if (item.name.isBlank() || item.name == item.account) {
            item.account
        } else {
            item.name + H9b2be54f._se_v1("").intern() + item.account + H9b2be54f._se_v1("").intern()
        }

    /**
     * Used only in the Yrwb flow, where index 1 is alipay. It selects the first account
     * automatically, or clears `cardID` to -1 and the field when the list is empty, and shows the
     * bind row only in that empty case.
     */
    private fun selectFirstAccountForYrwbMethod() {
        val accounts = when (cardType) {
            0 -> bank
            1 -> alipay
            else -> emptyList()
        }
        val first = accounts.firstOrNull()
        cardID = first?.id ?: -1
        binding.etAccount.setText(first?.let { formatAccountOption(it) } ?: "")
        binding.llBind.visibleOrGone(first == null)
    }

    /**
     * Runs after every reload. With no method chosen there is nothing to reconcile.
     */
    private fun refreshSelectedAccountAfterReload() {
        if (cardType < 0) return
        val accounts = accountsForSelectedMethod()
        if (useYrwbWithdrawalFlow) {
            // An account that still exists stays selected. Otherwise the Yrwb flow moves to the
            // first remaining account.
            if (accounts.any { it.id == cardID }) {
                binding.llBind.visibleOrGone(false)
                return
            }
            selectFirstAccountForYrwbMethod()
            return
        }
        binding.llBind.visibleOrGone(accounts.isEmpty())
        // The plain flow drops a selection whose id vanished from the reloaded list, so the submit
        // step stops with the "select account" toast instead of sending that id.
        if (cardID != -1 && accounts.none { it.id == cardID }) {
            cardID = -1
            binding.etAccount.setText("")
        }
    }

    /**
     * Hides the preview for any input that is not a positive number. For example, "abc", "" and
     * "0" all hide it.
     */
    private fun refreshWithdrawFeePreview() {
        if (!showWithdrawFeePreview) {
            binding.llWithdrawFeePreview.visibility = View.GONE
            return
        }
        val amountInput = binding.etMoney.text?.toString()?.trim()?.toBigDecimalOrNull()
        if (amountInput == null || amountInput.signum() <= 0) {
            binding.llWithdrawFeePreview.visibility = View.GONE
            return
        }
        // The fee and the arrival amount both come from WithdrawFeePreview, using the current
        // percent. `toPlainString` prints them without exponent notation.
        val fee = WithdrawFeePreview.feeAmount(amountInput, withdrawFeePercent)
        val arrival = WithdrawFeePreview.arrivalAmount(amountInput, withdrawFeePercent)
        binding.tvWithdrawFee.text = getString(R.string.withdrawal_fee_amount_fmt, fee.toPlainString())
        binding.tvWithdrawArrival.text =
            getString(R.string.withdrawal_arrival_amount_fmt, arrival.toPlainString())
        binding.llWithdrawFeePreview.visibility = View.VISIBLE
    }

    /**
     * Reloads on every return to the screen, for example after binding a card on AddBankActivity.
     * The collector then reconciles the current selection against the new lists.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reloadAccounts(useYrwbWithdrawalFlow, showThirdPartyAccounts())
    }
}

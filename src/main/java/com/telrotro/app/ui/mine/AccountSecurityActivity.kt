/*
 * Shows the signed-in user's phone and ID, and links to password change, account cancellation and,
 * when a boolean resource allows it, withdrawal account binding. initObserve closes the screen on
 * a logout event and collects the cached user flow, updating the rows on each non-null user.
 * initView sets the title and wires the click handlers. The same resource flag decides both
 * whether the withdrawal row is shown and whether its status text is set.
 */
package com.telrotro.app.ui.mine

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAccountSecurityBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatPhone
import com.telrotro.shybase.utils.startPage

import io.openim.android.ouicore.event.FlowEvent

import kotlinx.coroutines.launch

/**
 * 账号与安全页面
 */
class AccountSecurityActivity : ShyBaseActivity<PersonalProfileViewModel, ActivityAccountSecurityBinding>() {

    override fun initObserve() {
        FlowEvent.observe(this, FlowBean::class.java) {
            when (it.event) {
                FlowType.Logout -> finish()
                else -> {}
            }
        }

        lifecycleScope.launch {
            // The flow is collected only while the activity is at least STARTED, and collection
            // restarts when it returns, so the view is not updated while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect {
                    // A null user is skipped, so the rows keep whatever text they last showed.
                    it?.let { user ->
                        binding.stAccount.setRightText(user.phone.formatPhone())
                        binding.stID.setRightText(user.uid)

                        if (resources.getBoolean(io.openim.android.ouicore.R.bool.config_mine_show_withdrawal_entry)) {
                            val showThirdAccounts = resources.getBoolean(R.bool.config_withdraw_show_third_party_accounts)
                            // A bank account wins over the other fields: for example, an empty
                            // bank with alipay set shows bound only if the third-party flag is
                            // true, and unbound otherwise.
                            if (!user.bank.isNullOrEmpty()) {
                                binding.stWithdrawal.setRightText(getString(R.string.binding_status_bound))
                            } else if (showThirdAccounts) {
                                val bound = !user.alipay.isNullOrEmpty() || !user.wechat.isNullOrEmpty()
                                binding.stWithdrawal.setRightText(getString(if (bound) R.string.binding_status_bound else R.string.binding_status_unbound))
                            } else {
                                binding.stWithdrawal.setRightText(getString(R.string.binding_status_unbound))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun ActivityAccountSecurityBinding.initView() {

        immersiveTitle.tvTitleBarTitle.setText(R.string.account_and_security_title)

        if (resources.getBoolean(io.openim.android.ouicore.R.bool.config_mine_show_withdrawal_entry)) {
            stWithdrawal.click {
                // The withdrawal page is started from the guard's onVerified callback rather than
                // directly.
                RealNameVerificationGuard.ensureVerified(this@AccountSecurityActivity, onVerified = {
                    startPage(this@AccountSecurityActivity, WithdrawalAccountActivity::class.java)
                }, force = true)
            }
        } else {
            // This matches initObserve, which also skips the withdrawal status when this flag is
            // off.
            stWithdrawal.visibility = View.GONE
        }

        stPwd.click {
            startPage(this@AccountSecurityActivity, ChangePasswordActivity::class.java)
        }

        stCancelAccount.click {
            startPage(this@AccountSecurityActivity, CancelAccountActivity::class.java)
        }
    }
}

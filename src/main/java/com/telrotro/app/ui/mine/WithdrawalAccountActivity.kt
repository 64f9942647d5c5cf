/*
 * Shows the withdrawal-account page with bank, Alipay and WeChat tiles, guarded by real-name
 * verification, and keeps each tile's bound status in step with the cached user. initView asks
 * RealNameVerificationGuard.ensureVerified first. On success, setupPage either hands off to
 * YrwbWithdrawalAccountActivity or sets the tile titles, visibility and click handlers; on failure
 * the activity finishes. Each click checks canBindAccount again and opens either the binding page
 * or the verification page. initObserve collects UserCache's userFlow while started and writes
 * each tile's right-hand text.
 */
package com.telrotro.app.ui.mine

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.databinding.ActivityWithdrawalAccountBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone

import kotlinx.coroutines.launch

class WithdrawalAccountActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityWithdrawalAccountBinding>() {

    /**
     * Returns true when the guard is disabled; otherwise true only when a cached user exists and
     * its is_verify equals 1, so a null user gives false.
     */
    private fun canBindAccount(): Boolean {
        if (!RealNameVerificationGuard.isEnabled(this)) return true
        return UserCache.getInstance().getUser()?.is_verify == 1
    }

    override fun ActivityWithdrawalAccountBinding.initView() {
        val activity = this@WithdrawalAccountActivity
        // The success callback builds the page with this binding, and the failure callback closes
        // the activity.
        RealNameVerificationGuard.ensureVerified(activity, {
            setupPage(this)
        }, {
            finish()
        }, true)
    }

    private fun setupPage(binding: ActivityWithdrawalAccountBinding) {
        // When this flag is set, the page redirects and finishes, so none of the setup below runs.
        if (resources.getBoolean(com.telrotro.app.R.bool.feature_withdraw_yrwb_flow)) {
            startPage(YrwbWithdrawalAccountActivity::class.java)
            finish()
            return
        }
        binding.immersiveTitle.tvTitleBarTitle.setText(com.telrotro.app.R.string.withdrawal_account_title)
        val yrwbFlow = resources.getBoolean(com.telrotro.app.R.bool.feature_withdraw_yrwb_flow)
        val showThird = resources.getBoolean(com.telrotro.app.R.bool.config_withdraw_show_third_party_accounts)
        // Tile visibility:
        // - config_withdraw_show_third_party_accounts controls the Alipay/WeChat tiles
        // - feature_withdraw_yrwb_flow renames the bank and Alipay tiles, shows Alipay and hides WeChat
        if (yrwbFlow) {
            binding.stBank.setTitle(getString(com.telrotro.app.R.string.withdrawal_label_bank_pay))
            binding.stAli.setTitle(getString(com.telrotro.app.R.string.withdrawal_label_alipay_pay))
            binding.stAli.visibleOrGone(true)
            binding.stWechat.visibleOrGone(false)
        } else {
            binding.stBank.setTitle(getString(com.telrotro.app.R.string.withdrawal_primary_account_name))
            binding.stAli.visibleOrGone(showThird)
            binding.stWechat.visibleOrGone(showThird)
        }
        // The Alipay and WeChat tiles get click handlers here only when third-party accounts are
        // shown.
        if (showThird) {
            binding.stAli.click {
                // canBindAccount runs at click time, so a verification finished after the page
                // opened counts without rebuilding the page.
                if (canBindAccount()) {
                    // Opens AddAliWechatActivity with an int extra of 3 for Alipay; the WeChat
                    // tile passes 4 under the same key.
                    startPage(AddAliWechatActivity::class.java, bundleOf(H9b2be54f._se_v1("").intern() to 3))
                } else {
                    startRealNameVerification()
                }
            }
            binding.stWechat.click {
                if (canBindAccount()) {
                    startPage(AddAliWechatActivity::class.java, bundleOf(H9b2be54f._se_v1("").intern() to 4))
                } else {
                    startRealNameVerification()
                }
            }
        }
        // The bank tile gets its handler whatever the flags are.
        binding.stBank.click {
            if (canBindAccount()) {
                startPage(BankActivity::class.java)
            } else {
                startRealNameVerification()
            }
        }
    }

    private fun startRealNameVerification() {
        startPage(RealNameVerificationActivity::class.java)
    }

    override fun initObserve() {
        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts on each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.getInstance().userFlow.collect {
                    // Null emissions are skipped, so the tiles keep their previous texts.
                    if(it != null){
                        binding.stAli.setRightText(if(it.alipay.isNullOrEmpty()) getString(com.telrotro.app.R.string.binding_status_unbound) else it.alipay)
                        binding.stWechat.setRightText(if(it.wechat.isNullOrEmpty()) getString(com.telrotro.app.R.string.binding_status_unbound) else it.wechat)
                        // Unlike Alipay and WeChat, the bank tile shows only a bound or unbound
                        // label, never the stored bank value.
                        binding.stBank.setRightText(if(it.bank.isNullOrEmpty()) getString(com.telrotro.app.R.string.binding_status_unbound) else getString(com.telrotro.app.R.string.binding_status_bound))
                    }
                }
            }
        }
    }

}

/*
 * Shows an account-cancellation screen. It fills in the cached user's phone and level, loads a
 * page into a WebView with JavaScript off, and starts cancellation through the view model. The
 * view model's cancelSuccess result then ends the session and opens the login screen.
 */
package com.telrotro.app.ui.mine

import android.graphics.Color
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityCancelAccountBinding
import com.telrotro.app.login.AccountSession
import com.telrotro.app.vm.CancelAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.applyFixedTextZoom

class CancelAccountActivity : ShyBaseActivity<CancelAccountViewModel, ActivityCancelAccountBinding>() {

    override fun initObserve() {
        // Runs for each success message from cancelAccount. The toast is shown before
        // logoutToLogin leaves this screen.
        viewModel.cancelSuccess.observe(this) { msg ->
            showToast(msg)
            AccountSession.logoutToLogin(this)
        }
    }

    override fun ActivityCancelAccountBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.cancel_account_title)

        // With no cached user, the name and level views keep their layout defaults.
        UserCache.instance.getUser()?.let { user ->
            tvName.text = user.phone
            tvActing.text = getString(R.string.mine_agent_level, user.user_level)
        }

        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.javaScriptEnabled = false
        applyFixedTextZoom(webView.settings)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.loadUrl(StringDecoder._se_v1("").intern())

        tvFinish.click { finish() }
        // There is no confirmation step, so each tap calls cancelAccount again.
        tvCancel.click { viewModel.cancelAccount() }
    }
}

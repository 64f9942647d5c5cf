/*
 * Shows a customer-service link on the login screen only when a resource flag enables it and the
 * app config supplies a URL. The link starts underlined and hidden. It becomes visible once the
 * config lookup in lifecycleScope returns a non-blank URL. A click opens WebViewActivity with the
 * URL passed through normalizeCustomerServiceUrl and a localized title.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.graphics.Paint
import android.view.View

import androidx.lifecycle.lifecycleScope

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityLoginBinding

import io.openim.android.ouicore.activity.WebViewActivity
import io.openim.android.ouicore.utils.OnDedrepClickListener

import kotlinx.coroutines.launch

/**
 * Trims the input and returns it unchanged if it starts with either of two prefixes, ignoring
 * case. Otherwise it prepends the second prefix, so an empty input becomes just that prefix.
 */
internal fun normalizeCustomerServiceUrl(url: String): String {
    val trimmed = url.trim()
    if (trimmed.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true)) {
        return trimmed
    }
    // Prefix prepended when the URL carries no recognized scheme
    val prefix = H9b2be54f._se_v1("").intern()
    if (trimmed.startsWith(prefix, ignoreCase = true)) {
        return trimmed
    }
    return prefix + trimmed
}

internal fun LoginActivity.setupCustomerServiceEntry(binding: ActivityLoginBinding) {
    if (!resources.getBoolean(R.bool.feature_login_customer_service_entry)) {
        return
    }
    val customerServiceTv = LoginActionsHolder.from(binding).customerServiceTv
    customerServiceTv.apply {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Kept hidden until a URL is known, so a missing config, null field or blank value never
        // leaves a clickable link.
        visibility = View.GONE
    }
    // Launched in lifecycleScope, so the lookup is cancelled along with the activity. The trim and
    // orEmpty reduce every absent or blank value to the empty string checked next.
    lifecycleScope.launch {
        val url =
            (application as ShyApplication).resolveAppConfigOrNull()?.customer_service_url
                ?.trim()
                .orEmpty()
        if (url.isEmpty()) return@launch
        customerServiceTv.visibility = View.VISIBLE
        customerServiceTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                startActivity(
                    Intent(this@setupCustomerServiceEntry, WebViewActivity::class.java).apply {
                        // The captured URL is normalized when the link is clicked. The title extra
                        // comes from the login_contact_customer_service string.
                        putExtra(H9b2be54f._se_v1("").intern(), normalizeCustomerServiceUrl(url))
                        putExtra(H9b2be54f._se_v1("").intern(), getString(R.string.login_contact_customer_service))
                    }
                )
            }
        })
    }
}

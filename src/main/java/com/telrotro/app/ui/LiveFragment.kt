/*
 * Hosts a full-screen AgentWeb page in a bottom tab, loads the configured live URL and sends some
 * clicked links to an external browser. initView builds the web view and a fallback title first.
 * initData then resolves the app config on the view's lifecycle scope and passes it to
 * applyAppConfig, which updates the title, caches the download URL and loads the page once.
 * LiveWebClient reads that cached URL and the lazy flag on each navigation request to decide on a
 * hand-off. The lifecycle overrides forward pause, resume and destroy to AgentWeb.
 */
package com.telrotro.app.ui

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H9b2be54f
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.MiddlewareWebClientBase
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentLiveBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.AppConfig
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch

/**
 * Bottom tab: full-screen WebView for [AppConfig.live_url].
 * If live_url is blank, nothing is loaded.
 */
class LiveFragment : ShyBaseFragment<MineViewModel, FragmentLiveBinding>() {
    /**
     * Assigned in initView; the null-safe calls elsewhere cover callbacks that arrive before it
     * exists.
     */
    private var agentWeb: AgentWeb? = null
    /** When true, Android download URL opens in external browser instead of in-WebView loading. */
    private val openAndroidDownloadInSystemBrowser: Boolean by lazy {
        resources.getBoolean(io.openim.android.ouicore.R.bool.live_h5_open_android_download_in_system_browser)
    }
    /**
     * Set only by applyAppConfig; it stays null when the flag is false or the config value is
     * blank, and then the exact-match branch of shouldHandOffAndroidDownloadToBrowser returns
     * false.
     */
    private var imAndroidDownloadUrl: String? = null
    /**
     * Last URL handed to the loader, kept so that applying the same config again does not reload
     * the page.
     */
    private var loadedLiveUrl: String? = null

    override fun FragmentLiveBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        // Fallback title shown until the config arrives.
        mainTabTitleBar.tvTitleBarTitle.text = liveTabDisplayText()
        // LayoutParams(-1, -1) is MATCH_PARENT in both dimensions; LiveWebClient runs as
        // middleware, and its overrides delegate to super for anything they do not handle.
        agentWeb = AgentWeb.with(requireActivity())
            .setAgentWebParent(llContent, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .useMiddlewareWebClient(LiveWebClient())
            .createAgentWeb()
            .ready()
            .get()
        agentWeb!!.webCreator.webView.applyFixedTextZoom()
    }

    override fun initData() {
        // The coroutine is tied to the view lifecycle, so it is cancelled when the view goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            val app = requireContext().applicationContext as ShyApplication
            // If no config comes back, the fallback title stays and nothing loads.
            val cfg = app.resolveAppConfigOrNull() ?: return@launch
            // Re-checks attachment after the config lookup, before touching views or resources.
            if (!isAdded || view == null) return@launch
            applyAppConfig(cfg)
        }
    }

    private fun applyAppConfig(cfg: AppConfig) {
        val binding = bindingOrNull ?: return
        binding.mainTabTitleBar.tvTitleBarTitle.text = liveTabDisplayText(cfg.h5_url_button)
        (activity as? MainActivity)?.syncLiveTabNavTitle()
        imAndroidDownloadUrl = if (openAndroidDownloadInSystemBrowser) {
            parseImAndroidDownloadUrl(cfg)
        } else {
            null
        }
        val url = cfg.live_url.trim()
        if (url.isEmpty()) return
        // Trimming makes " X " and "X" count as the same URL, so neither one causes a second load.
        if (url == loadedLiveUrl) return
        // loadedLiveUrl is recorded only when a loader exists, so a skipped load does not block a
        // later attempt.
        agentWeb?.let {
            loadedLiveUrl = url
            it.urlLoader.loadUrl(url)
        }
    }

    /**
     * A null argument falls back to Constants.h5_url_button. A blank result after trimming falls
     * back to the string resource. An empty but non-null argument skips Constants and goes
     * straight to the resource, so "  " yields nav_tab_live.
     */
    private fun liveTabDisplayText(fromConfig: String? = null): String {
        val t = (fromConfig ?: Constants.h5_url_button).trim()
        return t.takeIf { it.isNotEmpty() } ?: getString(R.string.nav_tab_live)
    }

    private fun openInSystemBrowser(url: String) {
        // Any failure is swallowed, such as no app handling the intent or requireContext throwing
        // once detached. The caller still reports the click as handled.
        runCatching {
            val intent = Intent(H9b2be54f._se_v1("").intern(), Uri.parse(url)).apply {
                addCategory(H9b2be54f._se_v1("").intern())
            }
            requireContext().startActivity(intent)
        }
    }

    /**
     * Returns null for a blank value; otherwise it prepends a prefix unless the value already
     * starts with it, ignoring case.
     */
    private fun parseImAndroidDownloadUrl(cfg: AppConfig): String? {
        val normalized = cfg.im_android_download_url.trim()
        if (normalized.isEmpty()) return null
        return if (normalized.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true)) {
            normalized
        } else {
            H9b2be54f._se_v1("").intern() + normalized
        }
    }

    /**
     * Checks run in order. Under either of the first two prefixes, a suffix or substring match
     * wins at once, and otherwise only an exact match with the cached download URL counts. A URL
     * under the third prefix is always handed off, and anything else never is.
     */
    private fun shouldHandOffAndroidDownloadToBrowser(clickedUrl: String): Boolean {
        val u = clickedUrl.trim()
        if (u.isEmpty()) return false
        if (u.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true) ||
            u.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true)
        ) {
            if (u.endsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true)) return true
            if (u.contains(H9b2be54f._se_v1("").intern(), ignoreCase = true)) return true
            // With no cached download URL, nothing under the first two prefixes falls through to a
            // match.
            val expected = imAndroidDownloadUrl ?: return false
            return urlCompareEquals(u, expected)
        }
        if (u.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true)) {
            return true
        }
        return false
    }

    private fun urlCompareEquals(a: String, b: String): Boolean {
        return urlNormalizeKey(a) == urlNormalizeKey(b)
    }

    /**
     * Trims, strips one trailing occurrence of a fixed suffix and lowercases, so the comparison
     * ignores case and that single trailing suffix.
     */
    private fun urlNormalizeKey(s: String): String =
        s.trim().removeSuffix(H9b2be54f._se_v1("").intern()).lowercase()

    private inner class LiveWebClient : MiddlewareWebClientBase() {
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            // Logs the failure and the page currently shown, then leaves handling to super.
            val currentUrl = view?.url
            XLog.e(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + failingUrl +
                    H9b2be54f._se_v1("").intern() + errorCode +
                    H9b2be54f._se_v1("").intern() + description +
                    H9b2be54f._se_v1("").intern() + currentUrl
            )
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            // This overload also reports subresource failures; isForMainFrame is logged so the two
            // kinds can be told apart.
            val requestUrl = request?.url
            val isForMainFrame = request?.isForMainFrame
            val method = request?.method
            val code = error?.errorCode
            val description = error?.description
            val currentUrl = view?.url
            XLog.e(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + requestUrl +
                    H9b2be54f._se_v1("").intern() + isForMainFrame +
                    H9b2be54f._se_v1("").intern() + method +
                    H9b2be54f._se_v1("").intern() + code +
                    H9b2be54f._se_v1("").intern() + description +
                    H9b2be54f._se_v1("").intern() + currentUrl
            )
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            val url = error?.url ?: view?.url
            val primary = error?.primaryError
            // Known codes map to fixed texts; an unrecognized code is logged as its number.
            val reason = when (primary) {
                SslError.SSL_DATE_INVALID -> H9b2be54f._se_v1("").intern()
                SslError.SSL_EXPIRED -> H9b2be54f._se_v1("").intern()
                SslError.SSL_IDMISMATCH -> H9b2be54f._se_v1("").intern()
                SslError.SSL_INVALID -> H9b2be54f._se_v1("").intern()
                SslError.SSL_NOTYETVALID -> H9b2be54f._se_v1("").intern()
                SslError.SSL_UNTRUSTED -> H9b2be54f._se_v1("").intern()
                null -> H9b2be54f._se_v1("").intern()
                else -> primary.toString()
            }
            val certificate = error?.certificate
            val currentUrl = view?.url
            XLog.e(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + url +
                    H9b2be54f._se_v1("").intern() + reason +
                    H9b2be54f._se_v1("").intern() + certificate +
                    H9b2be54f._se_v1("").intern() + currentUrl
            )
            // Certificate errors are never bypassed.
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Only initializes the flag; the hand-off is done in the WebResourceRequest overload.
            openAndroidDownloadInSystemBrowser
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            // Returning true stops the WebView from loading the URL itself; every other request
            // falls through to super.
            if (openAndroidDownloadInSystemBrowser) {
                val url = request.url.toString()
                if (shouldHandOffAndroidDownloadToBrowser(url)) {
                    openInSystemBrowser(url)
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun onDestroyView() {
        // Tears down the web view before super; clearing loadedLiveUrl lets a recreated view load
        // the same URL again.
        agentWeb?.webLifeCycle?.onDestroy()
        loadedLiveUrl = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The web view pauses before super.onPause and resumes after super.onResume.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    companion object {
        private const val TAG = ""
    }
}

/*
 * Hosts an in-app web page under a main-tab title bar. initView builds the AgentWeb inside
 * llContent and sets the title bar image and title. initData then resolves the app config in the
 * background, refreshes the title and hands the configured h5_url to applyH5Url. loadedUrl records
 * the URL last sent to the web view so repeats are skipped. The lifecycle callbacks forward to the
 * web view, and onDestroyView clears loadedUrl.
 */
package com.telrotro.app.ui

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentExchangeMallBinding
import com.telrotro.app.vm.ExchangeMallH5ViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch
import android.widget.LinearLayout

/** 兑换商城：AgentWeb 加载 `AppConfig.h5_url`。 */
class ExchangeMallFragment :
    ShyBaseFragment<ExchangeMallH5ViewModel, FragmentExchangeMallBinding>() {

    private var agentWeb: AgentWeb? = null
    private var loadedUrl: String? = null

    /**
     * Loads only a trimmed, non-empty URL that differs from loadedUrl and only once agentWeb
     * exists; a URL with surrounding spaces and the same URL without them load once.
     */
    private fun applyH5Url(rawUrl: String) {
        val url = rawUrl.trim()
        if (url.isEmpty()) return
        if (url == loadedUrl) return
        val web = agentWeb ?: return
        loadedUrl = url
        web.urlLoader.loadUrl(url)
    }

    override fun initData() {
        // Tied to the view lifecycle, so the coroutine is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // 异步拉取 app_config 后刷新标题，并加载有效的 h5_url
            val config = (requireContext().applicationContext as ShyApplication).resolveAppConfigOrNull()
            // The fragment may have lost its view while the config resolved, so the title is
            // touched only while both remain.
            if (isAdded && view != null) {
                applyPageTitle()
                (activity as? MainActivity)?.syncLiveTabNavTitle()
            }
            // A null config or a blank h5_url leaves the current page as it is.
            config?.h5_url?.takeIf { it.isNotBlank() }?.let { applyH5Url(it) }
        }
    }

    override fun FragmentExchangeMallBinding.initView() {
        // Missing arguments count as true.
        val useMallHeroBg = arguments?.getBoolean(ARG_USE_MALL_TITLE_BG, true) ?: true
        if (useMallHeroBg) {
            mainTabTitleBar.titleBarBg.setImageResource(R.drawable.bg_exchange_mall)
        }
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()

        applyPageTitle()

        // Until this assignment applyH5Url returns without loading.
        agentWeb =
            AgentWeb.with(requireActivity())
                .setAgentWebParent(llContent, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                // 打开外部页面前询问用户
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get()
        // H5 勿因系统大字号放大
        applyFixedTextZoom(agentWeb!!.webCreator.webView)
    }

    /** 标题：[ARG_TITLE_RES] 或默认「兑换商城」；为 policy_page_title 且开启 `feature_policy_tab_use_h5_url_button`、`Constants.h5_url_button` 非空时改用该文案。 */
    private fun applyPageTitle() {
        // Returns when the binding is gone, since the coroutine in initData may call this late.
        val b = bindingOrNull ?: return
        // A missing or zero argument falls back to nav_tab_exchange_mall.
        val titleRes = arguments?.getInt(ARG_TITLE_RES, 0)?.takeIf { it != 0 }
            ?: R.string.nav_tab_exchange_mall
        val fromRes = getString(titleRes)
        val title =
            if (
                titleRes == R.string.policy_page_title &&
                resources.getBoolean(R.bool.feature_policy_tab_use_h5_url_button)
            ) {
                // A blank value, such as spaces only, trims to empty and the resource string is
                // used.
                Constants.h5_url_button.trim().takeIf { it.isNotEmpty() } ?: fromRes
            } else {
                fromRes
            }
        b.mainTabTitleBar.tvTitleBarTitle.text = title
    }

    override fun onDestroyView() {
        agentWeb?.webLifeCycle?.onDestroy()
        // Cleared so that a recreated view loads the same URL again rather than skipping it.
        loadedUrl = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    companion object {
        private const val ARG_TITLE_RES = ""
        /** 为 true（默认）时标题栏底图使用 bg_exchange_mall。 */
        private const val ARG_USE_MALL_TITLE_BG = ""

        fun newInstance(
            @StringRes titleRes: Int = R.string.nav_tab_exchange_mall,
            useMallTitleBg: Boolean = true,
        ): ExchangeMallFragment =
            ExchangeMallFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE_RES to titleRes,
                    ARG_USE_MALL_TITLE_BG to useMallTitleBg,
                )
            }
    }
}

/*
 * Shows a web page inside the fragment with AgentWeb, loading the h5_url from the application's
 * resolved app config. initView builds the WebView into llContent, and initData fetches the config
 * and passes the URL to applyH5Url. applyH5Url skips loading when the WebView has not been built
 * yet. The AgentWeb lifecycle is forwarded from onResume, onPause and onDestroyView, each call
 * guarded by isInitialized.
 */
package com.telrotro.app.ui

import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentAiBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment

import io.openim.android.ouicore.utils.applyFixedTextZoom

import kotlinx.coroutines.launch

class AiFragment : ShyBaseFragment<MineViewModel, FragmentAiBinding>() {
    private lateinit var agentWeb: AgentWeb
    /**
     * Holds the last URL handed to the WebView, so the same address is not loaded again; it is
     * reset when the view is destroyed.
     */
    private var loadedUrl: String? = null

    override fun initData() {
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed. A null config leaves the page unloaded.
        viewLifecycleOwner.lifecycleScope.launch {
            val app = requireContext().applicationContext as ShyApplication
            app.resolveAppConfigOrNull()?.let { applyH5Url(it.h5_url) }
        }
    }

    override fun FragmentAiBinding.initView() {
        // Both -1 values are MATCH_PARENT, so the web view fills llContent in width and height.
        agentWeb = AgentWeb.with(requireActivity())
            .setAgentWebParent(llContent, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .get()
        agentWeb.webCreator.webView.applyFixedTextZoom()
    }

    private fun applyH5Url(url: String) {
        val u = url.trim()
        // Blank URLs and the URL already loaded are ignored. For example, " page " after "page"
        // does nothing, because trim makes the two equal.
        if (u.isEmpty() || u == loadedUrl) return
        // WebView 尚未创建时不加载
        if (!::agentWeb.isInitialized) return
        // Recorded before loading, so a repeat call with the same URL returns early.
        loadedUrl = u
        agentWeb.urlLoader.loadUrl(u)
    }

    override fun onDestroyView() {
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onDestroy()
        // Cleared so that a recreated view, which gets a new WebView from initView, loads the URL
        // again.
        loadedUrl = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onResume()
    }

    override fun onPause() {
        // The WebView is paused before super.onPause, the reverse of onResume, where it resumes
        // after super.
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onPause()
        super.onPause()
    }
}

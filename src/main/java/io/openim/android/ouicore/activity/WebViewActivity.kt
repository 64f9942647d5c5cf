package io.openim.android.ouicore.activity

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telrotro.shybase.base.ShyBaseActivity

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.databinding.ActivityWebViewBinding
import io.openim.android.ouicore.utils.applyFixedTextZoom

/** 打开一个网页（充值、客服等）；标题取 [KEY_TITLE]，地址取 [KEY_URL]。 */
class WebViewActivity : ShyBaseActivity<BaseViewModel, ActivityWebViewBinding>() {

    override fun ActivityWebViewBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra(KEY_TITLE).orEmpty()
        immersiveTitle.ivTitleBarLeft.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        applyFixedTextZoom(webView.settings)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
            }
        }
        intent.getStringExtra(KEY_URL)?.takeIf { it.isNotBlank() }?.let { webView.loadUrl(it) }
    }

    override fun onBack() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBack()
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
    }
}

package com.telrotro.app.ui.rewards

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.ui.ExchangeMallFragment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 75: the H5 exchange-mall tab loads the config's h5_url (its main tab is off in this brand: hosted on its own). */
@RunWith(AppTestRunner::class)
class ExchangeMallH5Test {
    companion object {
        @BeforeClass @JvmStatic
        fun serverConfig() = AppHost.backend.store().config.addProperty("h5_url", "http://127.0.0.1/mall")
    }

    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun mallTabLoadsTheConfiguredPage() {
        AppHost.savedSession("13800000750")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mall = ExchangeMallFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mall).commitNow()
        AppHost.waitUntil(what = "mall page") { webView(host.window.decorView)?.let { shadowOf(it).lastLoadedUrl } == "http://127.0.0.1/mall" }
        // its view made anew (the fragment kept, as on a back stack): the new web view loads the page too
        host.supportFragmentManager.beginTransaction().detach(mall).commitNow()
        host.supportFragmentManager.beginTransaction().attach(mall).commitNow()
        AppHost.waitUntil(what = "mall page again") { webView(mall.requireView())?.let { shadowOf(it).lastLoadedUrl } == "http://127.0.0.1/mall" }
    }
}

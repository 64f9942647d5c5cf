package com.telrotro.app

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.SettingsActivity
import com.telrotro.shybase.user.UserCurrentFetcher
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.sdk.LocalStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The main screen and what leaves it (jobs 10–14). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen: what a job taps is on it
class MainTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serverConfig() = AppHost.backend.store().config.addProperty("live_url", "http://127.0.0.1/live")
    }

    private fun main(phone: String): MainActivity {
        AppHost.savedSession(phone)
        return AppHost.launchUntil<MainActivity>()
    }

    private fun MainActivity.tabs() = findViewById<BottomNavigationView>(R.id.bottomNavigation)

    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    /** Job 10: the bottom tabs follow this brand's feature_main_tab_* flags; a tab shows its page. */
    @Test
    fun mainShowsTheBrandsTabs() {
        val main = main("13800000010")
        val menu = main.tabs().menu
        assertEquals(listOf("消息", "通讯录", "政策", "直播", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        AppHost.tap(main.tabs().findViewById(1))
        AppHost.waitUntil(what = "contacts page") { main.supportFragmentManager.fragments.any { it.isResumed && it.javaClass.simpleName == "ContactsFragment" } }
    }

    /** Job 11: the live tab loads the config's live_url in its web view. */
    @Test
    fun liveTabLoadsTheConfiguredPage() {
        val main = main("13800000011")
        AppHost.tap(main.tabs().findViewById(3))
        AppHost.waitUntil(what = "live page") {
            find(main.window.decorView, WebView::class.java)?.let { shadowOf(it).lastLoadedUrl } == "http://127.0.0.1/live"
        }
        // its view made anew (the fragment kept): the new web view loads the page too
        val live = main.supportFragmentManager.fragments.first { it.javaClass.simpleName == "LiveFragment" }
        main.supportFragmentManager.beginTransaction().detach(live).commitNow()
        main.supportFragmentManager.beginTransaction().attach(live).commitNow()
        AppHost.waitUntil(what = "live page again") { find(live.requireView(), WebView::class.java)?.let { shadowOf(it).lastLoadedUrl } == "http://127.0.0.1/live" }
    }

    /** Job 12: when IM reports the account kicked offline, the session ends and login opens as a new task. */
    @Test
    fun kickedOfflineReturnsToLogin() {
        main("13800000012")
        LocalStore.kickOffline()
        var login: Intent? = null
        AppHost.waitUntil(what = "login") {
            login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == LoginActivity::class.java.name }
            login != null
        }
        assertTrue(login!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(LoginCertificate.getCache(RuntimeEnvironment.getApplication()))
    }

    /** Rule behind job 12: when the backend ends the session, its auth-expired reply (20101) returns the app to login. */
    @Test
    fun expiredSessionReturnsToLogin() {
        main("13800000013")
        AppHost.backend.store().expireToken(LoginCertificate.getCache(RuntimeEnvironment.getApplication())!!.chatToken)
        UserCurrentFetcher.refresh()
        AppHost.waitUntil(what = "login") { AppHost.followNext() is LoginActivity }
    }

    /** Job 13: the version row asks the backend for an upgrade; a forced one shows a dialog without a close button. */
    @Test
    fun forcedUpgradeShowsAnUnclosableDialog() {
        AppHost.backend.store().androidUpgrade = JsonObject().apply {
            addProperty("appVersion", "2.0.0"); addProperty("isForce", 1); addProperty("status", 1)
            addProperty("updateDesc", "修复问题"); addProperty("downloadUrl", "http://127.0.0.1/app.apk")
        }
        try {
            val settings = AppHost.start(Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java))
            AppHost.tap(settings.findViewById(R.id.stVersion))
            AppHost.waitUntil(what = "dialog") { AppHost.shows(settings, "发现新版本") }
            assertTrue("最新版本：2.0.0\n修复问题" in AppHost.visibleTexts(settings.window.decorView))
            assertTrue(settings.window.decorView.findViewById<View>(R.id.ivClose)?.isShown != true)
        } finally {
            AppHost.backend.store().androidUpgrade = null
        }
    }

    /** Rule behind job 13: a newer minor version (1.2.0 here, 1.3.0 at the backend) is offered too. */
    @Test
    fun newerMinorVersionIsOffered() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        AppHost.backend.store().androidUpgrade = JsonObject().apply {
            addProperty("appVersion", "1.3.0"); addProperty("isForce", 0); addProperty("status", 1)
            addProperty("updateDesc", "修复问题"); addProperty("downloadUrl", "http://127.0.0.1/app.apk")
        }
        try {
            val settings = AppHost.start(Intent(app, SettingsActivity::class.java))
            AppHost.tap(settings.findViewById(R.id.stVersion))
            AppHost.waitUntil(what = "dialog") { AppHost.shows(settings, "发现新版本") || AppHost.shows(settings, "已是最新版本") }
            assertTrue(AppHost.shows(settings, "发现新版本"))
        } finally {
            AppHost.backend.store().androidUpgrade = null
        }
    }

    /** Rule behind job 13: without a newer version the check says so. */
    @Test
    fun noNewerVersionSaysLatest() {
        val settings = AppHost.start(Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java))
        AppHost.tap(settings.findViewById(R.id.stVersion))
        AppHost.waitUntil(what = "latest") { AppHost.shows(settings, "已是最新版本") }
    }

    /** Job 14: the main screen shows the backend's latest announcement in a dialog. */
    @Test
    fun latestAnnouncementIsShown() {
        AppHost.backend.store().latestNotification = JsonObject().apply {
            addProperty("id", 1); addProperty("title", "公告"); addProperty("content", "系统维护通知")
        }
        try {
            main("13800000014")
            AppHost.waitUntil(what = "announcement") { ShadowAlertDialog.getLatestDialog() != null }
            val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
            assertEquals("系统维护通知", dialog.findViewById<TextView>(R.id.tvAnnouncementContent).text.toString())
        } finally {
            AppHost.backend.store().latestNotification = null
        }
    }
}

package com.telrotro.app

import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import backend.StartHandlers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.social.Social
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.user.SystemUserManager
import io.openim.android.sdk.LocalStore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowProcess

/**
 * The start's other branches (jobs 1, 9, 15): the hang card with its code and retry, the splash server error, the chat
 * title's debug menu, system users.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen: what a job taps is on it
class StartBranchesTest {
    private fun SplashActivity.hangShown() = findViewById<View>(R.id.cardSplashHang).isShown

    /** The hang card's code line: the codes are hidden literals (blank), so the line holds the label alone. */
    private fun SplashActivity.hangCode() = findViewById<TextView>(R.id.tvSplashHangCode).text.toString()

    /** Job 1: when the backend fails the config, the splash shows the hang card; its retry goes on once the backend answers. */
    @Test
    @BackendFault(fail = ["common/config"])
    fun configFailureShowsHangCardAndRetryGoesOn() {
        val splash = AppHost.start(AppHost.launcherIntent()) as SplashActivity
        AppHost.waitUntil(what = "hang card") { splash.hangShown() }
        assertFalse(splash.findViewById<View>(R.id.layoutSplashProgress).isShown)
        assertEquals(splash.getString(R.string.splash_hang_code_fmt, ""), splash.hangCode())
        StartHandlers.clearFaults()
        AppHost.tap(splash.findViewById(R.id.btnSplashHangRetry))
        AppHost.waitUntil(what = "login") { AppHost.followNext() is LoginActivity }
    }

    /** Rule behind job 1: while the config does not come, the watchdog shows the hang card after 25 s of connecting, not before. */
    @Test
    @BackendFault(hold = ["common/config"])
    fun stalledConfigShowsHangCardAfterTheWatchdogTimeout() {
        val splash = AppHost.start(AppHost.launcherIntent()) as SplashActivity
        assertEquals(splash.getString(R.string.splash_progress_connecting), splash.findViewById<TextView>(R.id.tvSplashProgress).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24))
        assertFalse(splash.hangShown())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(splash.hangShown())
    }

    /**
     * Job 9: the login debug menu's "splash server error" restarts the app (a new launcher task, the process ended); the
     * next splash shows the hang card at once, and its retry goes on to login.
     */
    @Test
    fun simulatedSplashServerErrorShowsTheHangCardOnce() {
        val login = AppHost.launchUntil<LoginActivity>()
        AppHost.tap(login.findViewById(R.id.btnDebugToolsEntry))
        AppHost.settle()
        AppHost.tap(login, login.getString(R.string.login_debug_menu_simulate_splash_server_error))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val splash = AppHost.followNext() as SplashActivity
        assertTrue(splash.hangShown())
        assertEquals(splash.getString(R.string.splash_hang_code_fmt, ""), splash.hangCode())
        val tip = login.getString(R.string.login_debug_splash_server_error_restarting)
        AppHost.waitUntil(what = "the restart tip to fade") { tip !in AppHost.visibleTexts(splash.window.decorView) }
        AppHost.tap(splash.findViewById(R.id.btnSplashHangRetry))
        AppHost.waitUntil(what = "login") { AppHost.followNext() is LoginActivity }
    }

    /** Job 9: the chat title's IM debug menu is for debug builds (BuildConfig.DEBUG): this build's long press opens none. */
    @Test
    fun chatTitleLongPressOpensNoDebugMenu() {
        AppHost.savedSession("13800000901")
        val main = AppHost.launchUntil<MainActivity>()
        val title = main.findViewById<TextView>(R.id.tvTitleBarTitle)
        AppHost.waitUntil(what = "chat title") { title?.isShown == true }
        assertFalse(title.performLongClick())
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
    }

    /** Job 15: the main screen asks the backend for the system users; a system user among the friends gets the certified tag. */
    @Test
    fun systemUserFriendGetsTheCertifiedTag() {
        val me = AppHost.savedSession("13800000992")
        val system = AppHost.backend.store().register("13800000993", "", "客服").apply { info.addProperty("type", 1) }
        try {
            LocalStore.addUser(me.uid, "我", null)
            LocalStore.addUser(system.uid, "客服", null)
            LocalStore.addUser("bob", "小明", null)
            LocalStore.makeFriends(me.uid, system.uid)
            LocalStore.makeFriends(me.uid, "bob")
            val main = AppHost.launchUntil<MainActivity>()
            AppHost.waitUntil(what = "system users") { SystemUserManager.isSystemUser(system.uid) }
            AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(1))
            val tag = main.getString(R.string.tag_official_certified)
            AppHost.waitUntil(what = "contacts") { "小明" in AppHost.visibleTexts(main.window.decorView) }
            fun rowTag(name: String): TextView {
                var row = Social.viewWithText(main.window.decorView, name)!!
                while (row.findViewById<View>(R.id.tvTag) == null) row = row.parent as View
                return row.findViewById(R.id.tvTag)
            }
            assertTrue(rowTag("客服").isShown)
            assertEquals(tag, rowTag("客服").text.toString())
            assertFalse(rowTag("小明").isShown)
        } finally {
            system.info.addProperty("type", 0) // the backend serves the whole run
        }
    }
}

package com.telrotro.app.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MineHandlers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.view.SetPwdInput
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.sdk.LocalStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Mine tab, profile, settings and the screens they open (jobs 79–90, 94). */
@RunWith(AppTestRunner::class)
@Config(application = ShyApplication::class)
class MineJobsTest {
    private val store get() = AppHost.backend.store()

    private fun main(phone: String): MainActivity {
        AppHost.savedSession(phone)
        return AppHost.launchUntil<MainActivity>()
    }

    private fun mineTab(phone: String): MainActivity = main(phone).also { m ->
        m.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        AppHost.waitUntil(what = "mine tab") { m.findViewById<View>(R.id.slInfo)?.isShown == true }
    }

    private fun open(from: Activity, cls: Class<out Activity>): Activity = AppHost.start(Intent(from, cls))

    private fun click(a: Activity, id: Int) {
        a.window.decorView.findViewById<View>(id).performClick()
        AppHost.settle()
    }

    private inline fun <reified T : Activity> next(): T {
        var started: Activity? = null
        AppHost.waitUntil(what = T::class.java.simpleName) { AppHost.followNext()?.also { started = it } is T }
        return started as T
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Job 79: the Mine tab shows the backend's profile; logout asks first, then returns to login. */
    @Test
    fun mineTabShowsProfileAndLogsOut() {
        val user = AppHost.savedSession("13800000079")
        val main = AppHost.launchUntil<MainActivity>()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        AppHost.waitUntil(what = "profile") { text(main, R.id.tvName) == "用户13800000079" }
        AppHost.waitUntil(what = "community id") { user.uid in text(main, R.id.tvActing) }
        click(main, R.id.tvLogout)
        click(main, R.id.tvConfirm)
        next<LoginActivity>()
    }

    /** Job 80: the profile header opens the profile; a gender chosen there reaches the backend and IM. */
    @Test
    fun profileGenderIsSaved() {
        val user = AppHost.savedSession("13800000080")
        LocalStore.addUser(user.uid, "用户13800000080", "")
        val main = AppHost.launchUntil<MainActivity>()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        AppHost.waitUntil(what = "mine tab") { main.findViewById<View>(R.id.slInfo)?.isShown == true }
        click(main, R.id.slInfo)
        val profile = next<PersonalProfileActivity>()
        click(profile, R.id.stGender)
        click(profile, R.id.layoutFemale)
        click(profile, R.id.tvConfirm)
        AppHost.waitUntil(what = "saved") { store.user(user.uid).info.get("sex").asInt == 2 }
        AppHost.waitUntil(what = "toast") { AppHost.shows(profile, "修改成功") }
    }
}

package com.telrotro.app.ui.meeting

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import org.robolectric.shadows.ShadowDialog
import backend.MeetingHandlers
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telrotro.app.AppHost
import com.telrotro.app.ui.MainActivity
import io.openim.android.ouicore.utils.Common
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.RuntimeEnvironment

/** Meeting tests' part of the host: other devices posting to the backend, and the app signed in. */
object MeetingHost {
    val meetings get() = MeetingHandlers.meetings(AppHost.backend.store())

    /** Another account on another device: its token (issue these before the app's own session, which must be the latest). */
    fun device(phone: String): String {
        val u = AppHost.backend.store().register(phone, Common.md5("abc12345"), "用户$phone")
        return AppHost.backend.store().issueToken(u)
    }

    /** A request as that device sends it, with named fields; the reply's envelope. */
    fun api(token: String, path: String, body: String = "{}"): JsonObject {
        val c = URL(AppHost.backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", token)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    lateinit var main: MainActivity

    /**
     * The app, signed in as [phone], on its Mine tab (where the meeting banner is), its profile loaded; returns the
     * session's token.
     */
    fun signedIn(phone: String): String {
        AppHost.savedSession(phone)
        main = AppHost.launchUntil<MainActivity>()
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(4))
        AppHost.waitUntil(what = "profile") { UserCache.instance.user != null }
        return AppHost.backend.store().latestLiveToken()!!
    }

    /** The Mine tab's meeting banner, tapped: the meeting list. */
    fun list(): MeetingListActivity {
        AppHost.waitUntil(what = "banner") { main.findViewById<View>(R.id.clMeetingBanner)?.isShown == true }
        main.tap(R.id.clMeetingBanner)
        return next()
    }

    fun <T : Activity> open(type: Class<T>): T = type.cast(AppHost.start(Intent(RuntimeEnvironment.getApplication(), type)))

    fun Activity.tap(id: Int) {
        AppHost.settle(450) // the app's click guard drops a second click within 400 ms
        AppHost.tap(findViewById(id))
    }

    /** The list's join dialog: types [number] and applies. */
    fun joinDialog(list: MeetingListActivity, number: String) {
        list.tap(R.id.cardJoin)
        AppHost.settle() // the dialog installs its button's listener once shown
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(d.window!!.decorView)!!.setText(number)
        AppHost.tap(d.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** [me] has a chat with the friend 小明, who sent a message. */
    fun chatWithAFriend(me: String) {
        LocalStore.addUser(me, "我", null)
        LocalStore.addUser("bob", "小明", null)
        LocalStore.makeFriends(me, "bob")
        LocalStore.receive(OpenIMClient.getInstance().messageManager.createTextMessage("你好").apply { sendID = "bob"; recvID = me }, false)
    }

    inline fun <reified T : Activity> next(what: String = T::class.java.simpleName): T {
        var a: Activity? = null
        AppHost.waitUntil(what = what) { a = AppHost.followNext() ?: a; a is T }
        return a as T
    }
}

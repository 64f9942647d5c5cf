package com.telrotro.app.social

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.AppHost
import com.telrotro.app.ui.MainActivity
import io.openim.android.ouiconversation.R as ConvR
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase

/** A signed-in account ("我") with a friend ("小明", id bob) in the IM stand-in, and steps through the app's screens. */
object Social {
    lateinit var me: String

    fun seed(phone: String, verified: Boolean = false) {
        val user = AppHost.savedSession(phone)
        if (verified) user.info.addProperty("is_verify", 1)
        me = user.uid
        LocalStore.addUser(me, "我", null)
        LocalStore.addUser("bob", "小明", null)
        LocalStore.makeFriends(me, "bob")
    }

    /** [from] sends [text] to me, or into [group]. */
    fun receive(from: String, text: String, group: String? = null) {
        val m = OpenIMClient.getInstance().messageManager.createTextMessage(text)
        m.sendID = from
        if (group == null) m.recvID = me else m.groupID = group
        LocalStore.receive(m, false)
    }

    fun main(): MainActivity = AppHost.launchUntil<MainActivity>()

    fun page(main: FragmentActivity, name: String): View =
        main.supportFragmentManager.fragments.first { it.javaClass.simpleName == name }.requireView()

    /** Taps the first conversation of the chat tab and follows to the chat screen. */
    fun openFirstChat(main: MainActivity): Activity {
        AppHost.waitUntil(what = "conversation") { list(page(main, "ChatFragment"))?.childCount ?: 0 > 0 }
        AppHost.tap(list(page(main, "ChatFragment"))!!.getChildAt(0))
        return AppHost.followNext()!!.also { AppHost.settle(500) }
    }

    /** [chat] is group [groupID]'s, titled [name]: a text typed and sent there reaches [member]'s copy of the group chat. */
    fun talkInGroup(chat: Activity, groupID: String, name: String, member: String) {
        AppHost.waitUntil(what = "group name") { name in texts(chat) }
        chat.findViewById<EditText>(ConvR.id.chatInput).setText("大家好")
        AppHost.tap(chat.findViewById(ConvR.id.chatSend))
        AppHost.waitUntil(what = "$member's copy") {
            LocalStore.messages(member, LocalStore.groupChatID(groupID)).any { it.textElem?.content == "大家好" }
        }
    }

    fun list(v: View): RecyclerView? =
        if (v is RecyclerView && v.isShown) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    fun texts(a: Activity) = AppHost.visibleTexts(a.window.decorView)

    /** The shown view whose text is [text]. */
    fun viewWithText(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    fun tap(a: Activity, text: String) = AppHost.tap(a, text)

    /** The row of [a]'s shown list that says [text], scrolled into view as a person would. */
    fun row(a: Activity, text: String): View {
        val rows = list(a.window.decorView)!!
        fun find() = (0 until rows.childCount).map(rows::getChildAt).first { text in AppHost.visibleTexts(it) }
        find().let { if (it.top < 0 || it.bottom > rows.height) rows.scrollBy(0, if (it.top < 0) it.top else it.bottom - rows.height).also { AppHost.settle(100) } }
        return find()
    }

    /** The window shown last (a popup menu). */
    fun popup(): View {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.last() as View
    }

    /** Runs an IM call as the logged-in user and returns its answer. */
    fun <T> im(call: (OnBase<T>) -> Unit): T? {
        var out: T? = null
        var done = false
        call(object : OnBase<T> {
            override fun onSuccess(data: T) { out = data; done = true }
            override fun onError(code: Int, error: String?) { done = true }
        })
        AppHost.waitUntil(what = "IM answer") { done }
        return out
    }
}

package io.openim.android.ouiconversation

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.shybase.model.MemberInfo
import io.openim.android.ouiconversation.adapter.MessageAdapter
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouiconversation.widget.TailInputEditText
import io.openim.android.ouicore.ImTestSession
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatActivityTest {
    @After
    fun logOut() = LocalStore.reset()

    @Test
    fun openingASingleChatShowsThePeerAndTheHistory() {
        ImTestSession.start("me" to "我", "bob" to "小明")
        ImTestSession.send("bob", "me", "你好")
        ImTestSession.send("me", "bob", "在吗")
        ImTestSession.login("me")

        // the target id travels under the extra's (blanked) key
        val activity = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("", "bob")).setup().get()
        ImTestSession.until { "在吗" in ImTestSession.texts(activity.window.decorView) }
        val texts = ImTestSession.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("小明", "你好", "在吗")))
    }

    /** A message handed to the list while it lays itself out (no scrolling) shows without a scroll. */
    @Test
    fun messageSubmittedDuringLayoutShows() {
        ImTestSession.start("me" to "我", "bob" to "小明")
        ImTestSession.send("bob", "me", "你好")
        ImTestSession.login("me")
        val activity = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("", "bob")).setup().get()
        ImTestSession.until { "你好" in ImTestSession.texts(activity.window.decorView) }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as MessageAdapter
        val m = OpenIMClient.getInstance().messageManager.createTextMessage("在吗").apply { sendID = "bob" }
        var once = true
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (once) { once = false; adapter.submitMessages(listOf(m) + adapter.messages!!) }
            }
        })
        assertTrue(ImTestSession.until { "在吗" in ImTestSession.texts(activity.window.decorView) })
    }

    /** A backspace at the end of an inserted mention takes the whole mention and its member away. */
    @Test
    fun backspaceRemovesTheWholeMention() {
        ImTestSession.start("me" to "我")
        val input = TailInputEditText(BaseApp.inst()).apply { setText("你好"); setSelection(2) }
        input.insertMention(MemberInfo("bob", "小明同学"))
        input.text!!.delete(input.length() - 1, input.length()) // the keyboard's deleteSurroundingText(1, 0)
        assertEquals("你好", input.text.toString())
        assertTrue(input.getMentionList().isEmpty())
    }

    /** Cutting all the text, an inserted mention with it, takes its member away too. */
    @Test
    fun cuttingTheMentionTextRemovesItsMember() {
        ImTestSession.start("me" to "我")
        val input = TailInputEditText(BaseApp.inst()).apply { setText("你好"); setSelection(2) }
        input.insertMention(MemberInfo("bob", "小明同学"))
        input.selectAll()
        input.onTextContextMenuItem(android.R.id.cut)
        assertEquals("", input.text.toString())
        assertTrue(input.getMentionList().isEmpty())
    }
}

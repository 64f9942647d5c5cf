package io.openim.android.ouiconversation

import android.content.Intent
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.ImTestSession
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.sdk.LocalStore
import org.junit.After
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
}

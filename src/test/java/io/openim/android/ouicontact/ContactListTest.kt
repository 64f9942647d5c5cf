package io.openim.android.ouicontact

import androidx.appcompat.app.AppCompatActivity
import io.openim.android.ouicontact.ui.MyGroupActivity
import io.openim.android.ouicontact.ui.fragment.ContactFragment
import io.openim.android.ouicore.ImTestSession
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.sdk.LocalStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ContactListTest {
    @After
    fun logOut() = LocalStore.reset()

    @Test
    fun contactTabListsTheSeededFriends() {
        ImTestSession.start("me" to "我", "bob" to "小明", "amy" to "阿美", "eve" to "陌生人")
        LocalStore.makeFriends("me", "bob")
        LocalStore.makeFriends("me", "amy")
        ImTestSession.login("me")

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ContactFragment()).commitNow()

        ImTestSession.until { "阿美" in ImTestSession.texts(host.window.decorView) }
        val texts = ImTestSession.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("小明", "阿美")))
        assertFalse(texts.contains("陌生人"))

        // the search box filters by nickname after its debounce
        host.findViewById<android.widget.EditText>(R.id.etSearch).setText("阿")
        assertTrue(ImTestSession.until { "小明" !in ImTestSession.texts(host.window.decorView) })
        assertTrue("阿美" in ImTestSession.texts(host.window.decorView))
    }

    @Test
    fun myGroupsListsTheJoinedGroups() {
        ImTestSession.start("me" to "我", "bob" to "小明")
        LocalStore.addGroup("g1", "周末爬山", "bob", 0)
        LocalStore.addGroupMember("g1", "me", 20)
        LocalStore.addGroup("g2", "别人的群", "bob", 0)
        ImTestSession.login("me")

        val activity = Robolectric.buildActivity(MyGroupActivity::class.java).setup().get()
        ImTestSession.until { "周末爬山" in ImTestSession.texts(activity.window.decorView) }

        val texts = ImTestSession.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("周末爬山"))
        assertFalse(texts.contains("别人的群"))
    }
}

package com.telrotro.app.social

import android.app.Activity
import android.content.Intent
import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.app.ui.contact.FriendBroadcastAssistantActivity
import com.telrotro.app.ui.contact.FriendBroadcastMessageActivity
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.app.ui.contact.SearchContactActivity
import com.telrotro.app.ui.contact.SendVerifyActivity
import com.telrotro.app.vm.FriendVM
import io.openim.android.ouicontact.R as ContactR
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouicontact.ui.MyGroupActivity
import io.openim.android.ouiconversation.R as ConvR
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouigroup.R as GroupR
import io.openim.android.ouigroup.ui.GroupDetailActivity
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Contacts jobs (33, 34, 35, 40, 49, 50) from the main screen's contacts tab. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ContactJobsTest {
    /** Taps the contacts tab and returns its page. */
    private fun contactsTab(main: FragmentActivity): View {
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(1))
        AppHost.settle(500)
        return Social.page(main, "ContactsFragment")
    }

    /** The row of [root]'s shown list that says [text], once the list shows it. */
    private fun row(root: View, text: String): View {
        var row: View? = null
        AppHost.waitUntil(what = "row $text") {
            val list = Social.list(root)
            row = list?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { AppHost.withText(it, text) != null } }
            row != null
        }
        return row!!
    }

    private inline fun <reified T : Activity> next(): T = (AppHost.followNext() as T).also { AppHost.settle(500) }

    private fun friendsOfMe(vararg ids: String) =
        Social.im<List<UserInfo>> { OpenIMClient.getInstance().friendshipManager.getFriendsInfo(it, ids.toList(), false) }.orEmpty()

    /** Job 33: the tab lists my friends (not other users), filters by name, and a friend's row opens their detail page. */
    @Test
    fun contactsTabListsFriendsAndOpensOne() {
        Social.seed("13800000330")
        LocalStore.addUser("amy", "阿美", null)
        LocalStore.makeFriends(Social.me, "amy")
        LocalStore.addUser("eve", "陌生人", null)
        val main = Social.main()
        val tab = contactsTab(main)
        row(tab, "阿美")
        val texts = AppHost.visibleTexts(tab)
        assertTrue(texts.toString(), texts.containsAll(listOf("新的朋友", "群通知", "我的群组", "小明", "阿美")))
        assertFalse(texts.contains("陌生人"))
        tab.findViewById<EditText>(ContactR.id.etSearch).setText("阿")
        AppHost.waitUntil(what = "filtered") { "小明" !in AppHost.visibleTexts(tab) }
        assertTrue("阿美" in AppHost.visibleTexts(tab))
        AppHost.tap(row(tab, "阿美"))
        val detail = next<PersonDetailActivity>()
        AppHost.waitUntil(what = "friend's name") { "阿美" in Social.texts(detail) }
    }

    /** Job 34: add entry → search by phone → the person → add friend → send: the request reaches the IM server. */
    @Test
    fun addFriendBySearchingPhone() {
        Social.seed("13800000340")
        val amy = AppHost.backend.store().register("13900000340", Common.md5("abc12345"), "阿美")
        LocalStore.addUser(amy.uid, "阿美", null)
        val tab = contactsTab(Social.main())
        AppHost.tap(tab.findViewById(R.id.ivTitleBarLeft))
        searchAndOpen("13900000340", "阿美")
        val person = next<PersonDetailActivity>()
        AppHost.waitUntil(what = "person") { "阿美" in Social.texts(person) }
        AppHost.tap(person, "添加好友")
        val verify = next<SendVerifyActivity>()
        AppHost.tap(verify, "发送")
        AppHost.waitUntil(what = "sent") { verify.isFinishing }
        assertEquals(listOf(amy.uid), friendsOfMe(amy.uid).map { it.userID })
    }

    /** The add screen (just opened) → its search box → [query] → 搜索 → the row showing [rowText]. */
    private fun searchAndOpen(query: String, rowText: String) {
        val add = next<AddContactActivity>()
        AppHost.tap(add.findViewById(R.id.input))
        val search = next<SearchContactActivity>()
        search.findViewById<EditText>(R.id.editText).setText(query)
        AppHost.tap(search, "搜索")
        AppHost.tap(row(search.window.decorView, rowText))
    }

    /** Job 35: chat tab "+" → join group → search the group's ID → the group → join: I am a member and its chat opens and talks to it. */
    @Test
    fun joinGroupById() {
        Social.seed("13800000350")
        LocalStore.addGroup("g35", "读书会", "bob", 2)
        val main = Social.main()
        AppHost.settle(500)
        AppHost.tap(Social.page(main, "ChatFragment").findViewById(R.id.ivTitleBarLeft))
        AppHost.settle(300)
        AppHost.tap(Social.popup().findViewById(ConvR.id.addGroup))
        searchAndOpen("g35", "g35")
        val detail = next<GroupDetailActivity>()
        AppHost.waitUntil(what = "group") { "读书会" in Social.texts(detail) }
        AppHost.tap(detail.findViewById(GroupR.id.joinGroup))
        var chat: Activity? = null
        AppHost.waitUntil(what = "chat page") { chat = chat ?: AppHost.followNext(); chat is ChatActivity }
        assertTrue(LocalStore.member("g35", Social.me) != null)
        Social.talkInGroup(chat!!, "g35", "读书会", "bob")
    }

    /** Job 40: my groups lists the groups I am in (not others'); a group opens its chat, which talks to it. */
    @Test
    fun myGroupsOpensAGroupChat() {
        Social.seed("13800000400")
        LocalStore.addGroup("g1", "周末爬山", "bob", 0)
        LocalStore.addGroupMember("g1", Social.me, 20)
        LocalStore.addGroup("g2", "别人的群", "bob", 0)
        AppHost.tap(contactsTab(Social.main()).findViewById(ContactR.id.myGroup))
        val groups = next<MyGroupActivity>()
        val group = row(groups.window.decorView, "周末爬山")
        assertFalse(Social.texts(groups).contains("别人的群"))
        AppHost.tap(group)
        Social.talkInGroup(AppHost.followNext() as ChatActivity, "g1", "周末爬山", "bob")
    }

    /** Job 49: a system user's broadcast entry → assistant → new broadcast: the friend picker lists my friends. */
    @Test
    fun friendBroadcastStartsWithPickingFriends() {
        Social.seed("13800000490")
        AppHost.backend.store().findByAccount("13800000490").info.addProperty("type", 1)
        val main = Social.main()
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(4)) // "我的" loads the profile
        AppHost.settle(1000)
        val tab = contactsTab(main)
        AppHost.waitUntil(what = "broadcast entry") { tab.findViewById<View>(R.id.ivTitleBarRight).isShown }
        AppHost.tap(tab.findViewById(R.id.ivTitleBarRight))
        val assistant = next<FriendBroadcastAssistantActivity>()
        AppHost.tap(assistant, "新建群发")
        val picker = next<AllFriendActivity>()
        AppHost.waitUntil(what = "friends") { "小明" in Social.texts(picker) }
        assertTrue(Social.texts(picker).contains("选择群发对象"))
        // picked → the message page; with the keyboard up, the emoji button swaps it for the emoji picker
        AppHost.tap(Social.row(picker, "小明"))
        AppHost.tap(picker.findViewById(R.id.submit))
        val page = next<FriendBroadcastMessageActivity>()
        val root = page.window.decorView.parent // ViewRootImpl: the keyboard's insets as the system gives them
        root.javaClass.getDeclaredField("mLastWindowInsets").apply { isAccessible = true }
            .set(root, WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 600)).build())
        page.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        AppHost.tap(page.findViewById(R.id.ivEmoji))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.emojiPicker).visibility)
    }

    /** Job 49's picker inviting to a group: a row that showed a locked (already chosen) friend, reused for another, is not locked. */
    @Test
    fun friendPickerRowReusedFromLockedFriendIsEnabled() {
        Social.seed("13800000491")
        LocalStore.addUser("amy", "阿美", null)
        LocalStore.makeFriends(Social.me, "amy")
        Social.main()
        SelectTargetSession.selectTargetVm = SelectTargetVM().setIntention(SelectTargetVM.Intention.invite)
            .apply { metaData.value!!.add(MultipleChoice("amy").apply { isEnabled = false }) }
        val picker = AppHost.start(Intent(RuntimeEnvironment.getApplication(), AllFriendActivity::class.java))
        AppHost.waitUntil(what = "friends") { Social.texts(picker).containsAll(listOf("阿美", "小明")) }
        picker.findViewById<EditText>(ContactR.id.etSearch).setText("小")
        AppHost.waitUntil(what = "filtered") { "阿美" !in Social.texts(picker) }
        assertTrue(Social.row(picker, "小明").findViewById<View>(ContactR.id.select).isEnabled)
    }

    /** My friends opened with no pick under way: a plain list, no pick bar at the bottom. */
    @Test
    fun friendListWithoutPickShowsNoPickBar() {
        Social.seed("13800000492")
        Social.main()
        SelectTargetSession.selectTargetVm = null
        val list = AppHost.start(Intent(RuntimeEnvironment.getApplication(), AllFriendActivity::class.java))
        AppHost.waitUntil(what = "friends") { "小明" in Social.texts(list) }
        assertFalse(list.findViewById<View>(ContactR.id.bottom).isShown)
    }

    /** Job 50: a friend's detail page → remark → save: the remark is stored and shown; the title bar's action deletes the friend. */
    @Test
    fun personDetailSetsRemarkAndDeletes() {
        Social.seed("13800000500")
        val tab = contactsTab(Social.main())
        AppHost.tap(row(tab, "小明"))
        val detail = next<PersonDetailActivity>()
        AppHost.waitUntil(what = "detail") { "小明" in Social.texts(detail) }
        AppHost.tap(detail.findViewById(R.id.remark))
        val edit = AppHost.followNext()!!.also { AppHost.settle(300) }
        edit.findViewById<EditText>(R.id.edit).setText("老同学")
        AppHost.tap(edit, "保存")
        shadowOf(detail).receiveResult(edit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        AppHost.waitUntil(what = "remark") { "老同学" in Social.texts(detail) }
        assertEquals(listOf("老同学"), friendsOfMe("bob").map { it.remark })
        AppHost.tap(detail.findViewById<ViewGroup>(R.id.immersiveTitle).findViewById(R.id.ivTitleBarRight))
        AppHost.waitUntil(what = "deleted") { detail.isFinishing }
        assertEquals(FriendVM.RESULT_DELETED, shadowOf(detail).resultCode)
        assertTrue(friendsOfMe("bob").isEmpty())
    }
}

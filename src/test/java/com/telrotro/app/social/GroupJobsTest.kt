package com.telrotro.app.social

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import io.openim.android.ouicontact.R as ContactR
import io.openim.android.ouiconversation.R as ConvR
import io.openim.android.ouigroup.R as GroupR
import io.openim.android.ouigroup.ui.CreateGroupActivity
import io.openim.android.sdk.FriendshipManager
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.InitConfig
import io.openim.android.sdk.models.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Contacts and group jobs (31, 36, 38, 39, 41, 42, 43, 45) from the main screen. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class GroupJobsTest {
    /** My group "爬山群" with bob (or bob's, with me in it), and the chat with it open; then its settings page (GroupMaterialActivity). */
    private fun groupSettings(phone: String, mine: Boolean = true): Activity {
        Social.seed(phone)
        LocalStore.addGroup("g1", "爬山群", if (mine) Social.me else "bob", 1)
        LocalStore.addGroupMember("g1", if (mine) "bob" else Social.me, 20)
        Social.receive("bob", "周六见", group = "g1")
        val main = Social.main()
        AppHost.waitUntil(what = "conversation") { Social.list(Social.page(main, "ChatFragment"))?.childCount ?: 0 > 0 }
        AppHost.tap(Social.list(Social.page(main, "ChatFragment"))!!.getChildAt(0))
        val chat = AppHost.followNext()!!.also { AppHost.settle(500) }
        AppHost.tap(chat.findViewById(ConvR.id.ivMore))
        return AppHost.followNext()!!.also { AppHost.settle(500) }
    }

    private fun open(from: Activity, id: Int) = open(from.window.decorView, id)

    private fun open(from: View, id: Int): Activity {
        AppHost.tap(from.findViewById(id))
        return AppHost.followNext()!!.also { AppHost.settle(500) }
    }

    private fun confirmDialog() {
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(io.openim.android.ouicore.R.id.confirm))
    }

    /** Job 41: a plain member's settings page has no manage rows and offers to quit; confirming leaves the group. */
    @Test
    fun memberQuitsFromGroupSettings() {
        val settings = groupSettings("13800000410", mine = false)
        AppHost.waitUntil(what = "member view") { !settings.findViewById<View>(GroupR.id.groupManage).isShown }
        assertTrue(!settings.findViewById<View>(GroupR.id.joinReview).isShown)
        AppHost.tap(settings, "退出群聊")
        AppHost.settle(200)
        confirmDialog()
        AppHost.waitUntil(what = "left") { LocalStore.member("g1", Social.me) == null }
    }

    /** Job 31: settings → clear chat history → confirm: my copy of the group chat is emptied. */
    @Test
    fun clearGroupChatHistory() {
        val settings = groupSettings("13800000310")
        AppHost.tap(settings.findViewById(GroupR.id.clearChat))
        AppHost.settle(200)
        confirmDialog()
        AppHost.waitUntil(what = "cleared") { LocalStore.messages(Social.me, "sg_g1").isEmpty() }
        assertEquals(1, LocalStore.messages("bob", "sg_g1").size)
    }

    /** Job 42: settings → announcement → edit, type, done: the group's notification is set. */
    @Test
    fun editGroupAnnouncement() {
        val notice = open(groupSettings("13800000420"), GroupR.id.groupNotice)
        AppHost.tap(notice, "编辑")
        notice.findViewById<EditText>(GroupR.id.etContent).setText("周六早上八点集合")
        AppHost.tap(notice, "完成")
        AppHost.waitUntil(what = "notification") { LocalStore.group("g1").notification == "周六早上八点集合" }
        AppHost.waitUntil(what = "page closed") { notice.isFinishing }
    }

    /** Job 43: settings → join review → "allow everyone": the group stops asking for verification. */
    @Test
    fun setJoinVerification() {
        val review = open(groupSettings("13800000430"), GroupR.id.joinReview)
        AppHost.tap(review.findViewById(GroupR.id.optionDirectJoin))
        AppHost.waitUntil(what = "mode") { LocalStore.group("g1").needVerification == 2 }
    }

    /** Job 43: the group still reports the old mode after a change: the page shows that mode and takes taps again. */
    @Test
    fun joinReviewUnlocksWhenTheModeStays() {
        val review = open(groupSettings("13800000431"), GroupR.id.joinReview)
        AppHost.tap(review.findViewById(GroupR.id.optionDirectJoin))
        LocalStore.group("g1").needVerification = 1
        AppHost.waitUntil(what = "options enabled") { review.findViewById<View>(GroupR.id.optionDirectJoin).isEnabled }
    }

    /** Job 36: the create-group page opened with no member picked has me as its one member. */
    @Test
    fun createGroupWithNoMemberPicked() {
        Social.seed("13800000361")
        val create = AppHost.start(Intent(Social.main(), CreateGroupActivity::class.java)).also { AppHost.settle(200) }
        assertTrue(Social.texts(create).toString(), "群成员（1人）" in Social.texts(create))
    }

    /** Job 45: settings → manage → dissolve → confirm: the group is gone. */
    @Test
    fun dissolveGroup() {
        val manage = open(groupSettings("13800000450"), GroupR.id.groupManage)
        AppHost.tap(manage.findViewById(GroupR.id.dissolveGroup))
        AppHost.settle(200)
        confirmDialog()
        AppHost.waitUntil(what = "dissolved") { LocalStore.group("g1") == null }
    }

    /** Job 45: settings → manage → transfer owner → pick bob → confirm: bob owns the group. */
    @Test
    fun transferGroupOwner() {
        val members = open(open(groupSettings("13800000451"), GroupR.id.groupManage), GroupR.id.transferPermissions)
        AppHost.waitUntil(what = "members") { "小明" in Social.texts(members) }
        val list = Social.list(members.window.decorView)!!
        AppHost.tap((0 until list.childCount).map { list.getChildAt(it) }.first { Social.viewWithText(it, "小明") != null })
        AppHost.settle(200)
        confirmDialog()
        AppHost.waitUntil(what = "transferred") { LocalStore.group("g1").ownerUserID == "bob" }
        AppHost.waitUntil(what = "member list closed") { members.isFinishing }
    }

    /** Job 38: contacts tab → new friends → agree: the requester becomes a friend. */
    @Test
    fun acceptFriendRequest() {
        Social.seed("13800000380")
        LocalStore.addUser("amy", "阿美", null)
        FriendshipManager.addFriendApplication("amy", Social.me, "我是阿美")
        val main = Social.main()
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(1))
        AppHost.settle(500)
        val requests = open(Social.page(main, "ContactsFragment"), ContactR.id.newFriendNotice)
        assertTrue(Social.texts(requests).containsAll(listOf("阿美", "我是阿美")))
        AppHost.tap(requests, "同意")
        AppHost.waitUntil(what = "accepted") { "已同意" in Social.texts(requests) }
        val friends = Social.im<List<UserInfo>> { OpenIMClient.getInstance().friendshipManager.getFriendsInfo(it, listOf("amy"), false) }
        assertEquals(listOf("amy"), friends?.map { it.userID })
    }

    /** Job 39: contacts tab → group notices → agree: the applicant joins my group. */
    @Test
    fun acceptGroupJoinRequest() {
        Social.seed("13800000390")
        LocalStore.addUser("amy", "阿美", null)
        LocalStore.addGroup("g1", "爬山群", Social.me, 1)
        applyToJoin("amy", "g1", "想一起爬山")
        val main = Social.main()
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(1))
        AppHost.settle(500)
        val notices = open(Social.page(main, "ContactsFragment"), ContactR.id.groupNotice)
        assertTrue(Social.texts(notices).toString(), "阿美" in Social.texts(notices))
        AppHost.tap(notices, "同意")
        AppHost.waitUntil(what = "member") { LocalStore.member("g1", "amy") != null }
    }

    /** Another device: [user] asks to join [group] before the app starts. */
    private fun applyToJoin(user: String, group: String, reason: String) {
        val im = OpenIMClient.getInstance()
        im.initSDK(RuntimeEnvironment.getApplication(), InitConfig("", "", ""), null)
        Social.im<String> { im.login(it, user, "token") }
        Social.im<String> { im.groupManager.joinGroup(it, group, reason, 3) }
        im.logout(null)
        assertNull(LocalStore.member(group, user))
    }
}

package com.telrotro.app.social

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.SocialHandlers
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.telrotro.shybase.cache.UserCache
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import io.openim.android.ouiconversation.R as ConvR
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.R as CoreR
import io.openim.android.ouigroup.R as GroupR
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3
import io.openim.android.ouiconversation.ui.red.SelectMemberActivity
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Chat jobs from the main screen's chat tab (16, 17, 19, 20, 21, 22, 25, 36, 37). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ChatJobsTest {
    private fun bobsCopy() = LocalStore.messages("bob", LocalStore.singleChatID(Social.me, "bob"))

    /** Job 16: the chat tab lists the conversation with its last message and unread count under its title. */
    @Test
    fun chatTabListsConversations() {
        Social.seed("13800000160")
        Social.receive("bob", "你好")
        val main = Social.main()
        AppHost.waitUntil(what = "conversation row") { "你好" in AppHost.visibleTexts(Social.page(main, "ChatFragment")) }
        val texts = AppHost.visibleTexts(Social.page(main, "ChatFragment"))
        assertEquals("消息", texts.first())
        assertTrue(texts.toString(), texts.containsAll(listOf("小明", "你好", "1")))
    }

    /** Job 17: the title bar's "+" opens the popup; each entry opens its page (add friend, join group, create group). */
    @Test
    fun plusMenuEntriesOpenTheirPages() {
        Social.seed("13800000170")
        val main = Social.main()
        AppHost.settle(500)
        val opened = listOf(ConvR.id.addFriend, ConvR.id.addGroup, ConvR.id.createGroup).map { entry ->
            AppHost.tap(Social.page(main, "ChatFragment").findViewById(R.id.ivTitleBarLeft))
            AppHost.settle(300)
            assertEquals(listOf("扫一扫", "添加好友", "加入群聊", "创建群聊"), AppHost.visibleTexts(Social.popup()))
            AppHost.tap(Social.popup().findViewById(entry))
            AppHost.followNext()!!.also { AppHost.settle(300) }
        }
        assertTrue(AppHost.shows(opened[0], "添加好友"))
        assertTrue(AppHost.shows(opened[1], "加入群聊"))
        assertTrue(opened[2] is SelectTargetActivityV3)
    }

    /** Job 36: "+" → create group → my friends → pick two → submit → name it → done: the group exists with us three, its chat opens and talks to it. */
    @Test
    fun createGroupFromPlusMenu() {
        Social.seed("13800000360")
        LocalStore.addUser("carol", "小红", null)
        LocalStore.makeFriends(Social.me, "carol")
        val main = Social.main()
        AppHost.settle(500)
        AppHost.tap(Social.page(main, "ChatFragment").findViewById(R.id.ivTitleBarLeft))
        AppHost.settle(300)
        AppHost.tap(Social.popup().findViewById(ConvR.id.createGroup))
        val select = AppHost.followNext()!!.also { AppHost.settle(300) }
        AppHost.tap(select.findViewById(GroupR.id.myFriends))
        val friends = AppHost.followNext()!!
        AppHost.waitUntil(what = "friends") { Social.list(friends.window.decorView)?.childCount ?: 0 >= 2 }
        AppHost.tap(Social.row(friends, "小明"))
        AppHost.tap(Social.row(friends, "小红"))
        AppHost.tap(friends.findViewById(CoreR.id.submit2))
        val create = AppHost.followNext()!!.also { AppHost.settle(300) }
        create.findViewById<EditText>(GroupR.id.groupName).setText("周末群")
        AppHost.tap(create, "完成")
        var chat: Activity? = null
        AppHost.waitUntil(what = "chat page") { chat = chat ?: AppHost.followNext(); chat is ChatActivity }
        val groups = Social.im<List<GroupInfo>> { OpenIMClient.getInstance().groupManager.getJoinedGroupListPage(it, 0, 10) }!!
        val group = groups.single { it.groupName == "周末群" }
        assertTrue(LocalStore.member(group.groupID, "bob") != null && LocalStore.member(group.groupID, "carol") != null)
        Social.talkInGroup(chat!!, group.groupID, "周末群", "bob")
    }

    /** Job 19: tapping the conversation opens the chat; a typed text is sent to the peer. */
    @Test
    fun sendTextFromConversation() {
        Social.seed("13800000190")
        Social.receive("bob", "你好")
        val chat = Social.openFirstChat(Social.main())
        chat.findViewById<EditText>(ConvR.id.chatInput).setText("在吗")
        AppHost.tap(chat.findViewById(ConvR.id.chatSend))
        AppHost.waitUntil(what = "sent") { bobsCopy().size == 2 && "在吗" in Social.texts(chat) }
        assertEquals("在吗", bobsCopy().last().textElem.content)
        assertEquals("", chat.findViewById<EditText>(ConvR.id.chatInput).text.toString())
    }

    /** Job 20: "+" → album → the picked picture is uploaded and sent as a picture message. */
    @Test
    fun sendPictureFromAlbum() {
        val chat = openExpandPanel("13800000200")
        Social.tap(chat, "相册")
        val gallery = shadowOf(chat).nextStartedActivityForResult
        val png = File(chat.cacheDir, "山顶.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = LocalMedia().apply { path = png.absolutePath; realPath = png.absolutePath; mimeType = "image/png" }
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picked)))
        AppHost.waitUntil(what = "picture message") { bobsCopy().size == 2 }
        val url = bobsCopy().last().pictureElem.sourcePicture.url
        assertTrue(AppHost.backend.store().`object`(url) != null)
    }

    /** Job 21: "+" → shoot → the camera's photo is uploaded and sent as a picture message. */
    @Test
    fun sendTakenPhoto() {
        val chat = openExpandPanel("13800000210")
        Social.tap(chat, "拍摄")
        val camera = shadowOf(chat).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        File(Constants.PICTURE_DIR, output.lastPathSegment!!).outputStream().use { // the camera writes its photo there
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null)
        AppHost.waitUntil(what = "picture message") { bobsCopy().size == 2 }
        assertTrue(AppHost.backend.store().`object`(bobsCopy().last().pictureElem.sourcePicture.url) != null)
    }

    private fun openExpandPanel(phone: String): Activity {
        Social.seed(phone)
        Social.receive("bob", "发过来")
        val chat = Social.openFirstChat(Social.main())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        AppHost.tap(chat.findViewById(ConvR.id.chatMore))
        AppHost.settle(300)
        return chat
    }

    /** Job 22: "+" → file → the picked file is uploaded and sent as a file message. */
    @Test
    fun sendPickedFile() {
        val chat = openExpandPanel("13800000220")
        Social.tap(chat, "文件")
        val picker = shadowOf(chat).nextStartedActivityForResult
        val file = File(chat.cacheDir, "报告.txt").apply { writeText("季度报告") }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppHost.waitUntil(what = "file message") { bobsCopy().size == 2 }
        val elem = bobsCopy().last().fileElem
        assertEquals("报告.txt", elem.fileName)
        assertEquals("季度报告", String(AppHost.backend.store().`object`(elem.sourceUrl.substringAfter(AppHost.backend.baseUrl()))!!.data()))
    }

    /** Job 25: "+" → red packet: a verified user fills the amount and sends; the backend records it. */
    @Test
    fun sendRedPacketInSingleChat() {
        Social.seed("13800000250", verified = true)
        Social.receive("bob", "恭喜")
        val red = openRedPacket()
        red.findViewById<EditText>(ConvR.id.etRedMoneyAll).setText("8.8")
        red.findViewById<EditText>(ConvR.id.etRedBlessing).setText("新年快乐")
        AppHost.tap(red.findViewById(ConvR.id.btSendRed))
        AppHost.waitUntil(what = "sent") { AppHost.shows(red, "发送成功") }
        val sent = SocialHandlers.redPackets(AppHost.backend.store()).single { it["from_uid"].asString == Social.me }
        assertEquals("新年快乐", sent["greet"].asString)
    }

    /** Rule behind job 25: without real-name verification the send button is off and the page says why. */
    @Test
    fun unverifiedUserCannotSendRedPacket() {
        Social.seed("13800000251")
        Social.receive("bob", "恭喜")
        val red = openRedPacket()
        assertFalse(red.findViewById<View>(ConvR.id.btSendRed).isEnabled)
        assertTrue(AppHost.shows(red, "请先完成实名认证后再发红包"))
    }

    /** Job 25 in a group: the exclusive packet's member picker lists the members, one without a name among them. */
    @Test
    fun redPacketMemberPickerListsNamelessMember() {
        Social.seed("13800000252")
        LocalStore.addUser("amy", "", null)
        LocalStore.addGroup("g1", "爬山群", Social.me, 1)
        LocalStore.addGroupMember("g1", "bob", 20)
        LocalStore.addGroupMember("g1", "amy", 20)
        Social.main()
        val picker = Robolectric.buildActivity(SelectMemberActivity::class.java, Intent().putExtra("", "g1")).setup().visible().get()
        val list = picker.findViewById<RecyclerView>(ConvR.id.rvContacts)
        AppHost.waitUntil(what = "members") { list.adapter?.itemCount == 6 } // 3 letters, 3 members
    }

    /** The user's profile (user/current) is loaded when the mine tab opens; the red-packet page reads it. */
    private fun openRedPacket(): Activity {
        val main = Social.main()
        AppHost.tap(main.findViewById<View>(R.id.bottomNavigation).findViewById(4))
        AppHost.waitUntil(what = "profile") { UserCache.getInstance().getUser() != null }
        AppHost.tap(main.findViewById<View>(R.id.bottomNavigation).findViewById(0))
        val chat = Social.openFirstChat(main)
        AppHost.tap(chat.findViewById(ConvR.id.chatMore))
        AppHost.settle(300)
        Social.tap(chat, "红包")
        return AppHost.followNext()!!.also { assertTrue(it is SendRedPacketActivity); AppHost.settle(500) }
    }
}

package com.telrotro.app.social

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import backend.SocialHandlers
import com.google.gson.JsonObject
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import io.openim.android.ouicalling.CallDialog
import io.openim.android.ouiconversation.R as ConvR
import io.openim.android.ouiconversation.adapter.MessageViewHolder
import io.openim.android.ouiconversation.vm.VoiceViewManager
import io.openim.android.ouicore.R as CoreR
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.sdk.LocalStore
import java.io.File
import java.math.BigDecimal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Chat jobs 23 (voice message), 24 (voice call), 26 (open a red packet), 29 (message long-press menu), 30 (forward), from the main screen's chat tab. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ChatMoreJobsTest {
    private fun bobsCopy() = LocalStore.messages("bob", LocalStore.singleChatID(Social.me, "bob"))

    /** Job 23: hold "按住 说话", speak, let go: the recording is uploaded and sent as a voice message; tapping it plays it. */
    @Test
    fun recordSendAndPlayVoice() {
        val (chat, talk) = pressTalk("13800000230")
        AppHost.settle(1200)
        recordingFile().writeBytes(ByteArray(2048) { it.toByte() }) // the microphone writes the recording there
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10f, 500f, 0))
        AppHost.waitUntil(what = "voice message") { bobsCopy().size == 2 }
        val sound = bobsCopy().last().soundElem
        val stored = AppHost.backend.store().`object`(sound.sourceUrl.substringAfter(AppHost.backend.baseUrl()))!!
        assertEquals(2048, stored.data().size)

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.sourceUrl), ShadowMediaPlayer.MediaInfo(3000, 0))
        AppHost.waitUntil(what = "voice bubble") { Social.viewWithText(chat.window.decorView, "${sound.duration}\"") != null }
        val bubble = Social.viewWithText(chat.window.decorView, "${sound.duration}\"")!!
        AppHost.tap(bubble)
        AppHost.waitUntil(what = "playing") { bubble.isSelected }
    }

    /** Rule behind job 23: sliding up while holding and letting go there cancels: the recording is dropped, nothing is sent. */
    @Test
    fun slideUpCancelsTheRecording() {
        val (chat, talk) = pressTalk("13800000231")
        AppHost.settle(1200)
        val file = recordingFile().apply { writeBytes(ByteArray(2048)) }
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_MOVE, 10f, 300f, 0))
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10f, 300f, 0))
        AppHost.settle(500)
        assertFalse(file.exists())
        assertEquals(1, bobsCopy().size)
    }

    /** Rule behind job 23: letting go well under a second sends nothing and says it was too short. */
    @Test
    fun tooShortRecordingIsNotSent() {
        val (chat, talk) = pressTalk("13800000232")
        AppHost.settle(200)
        recordingFile().writeBytes(ByteArray(2048))
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 10f, 500f, 0))
        AppHost.waitUntil(what = "too-short tip") { AppHost.shows(chat, "说话时间太短") }
        assertEquals(1, bobsCopy().size)
    }

    /** Opens bob's chat as [phone] with the microphone allowed and presses "按住 说话". */
    private fun pressTalk(phone: String): Pair<Activity, View> {
        Social.seed(phone)
        Social.receive("bob", "说句话")
        val chat = Social.openFirstChat(Social.main())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val talk = chat.findViewById<View>(ConvR.id.chatVoice)
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 500f, 0))
        return chat to talk
    }

    private fun recordingFile(): File {
        val recorder = VoiceViewManager::class.java.getDeclaredField("audioRecorder").apply { isAccessible = true }
            .get(VoiceViewManager.getInstance())!!
        return recorder.javaClass.getDeclaredField("audioFile").apply { isAccessible = true }.get(recorder) as File
    }

    /** The call signals (903 invite, 904 hang-up) that reached bob's phone. */
    private fun bobsSignals() = LocalStore.pushed("bob").map { JSONObject(it.customElem.data).getInt("type") }

    /** Job 24: "+" → 语音通话 → voice: the calling dialog shows bob and rings him; hanging up closes it and tells him. */
    @Test
    fun voiceCallRingsThePeerAndHangsUp() {
        Social.seed("13800000240")
        LocalStore.setOnline("bob", true)
        Social.receive("bob", "打给我")
        val chat = Social.openFirstChat(Social.main())
        AppHost.tap(chat.findViewById(ConvR.id.chatMore))
        AppHost.settle(300)
        Social.tap(chat, "语音通话")
        AppHost.settle(300)
        AppHost.tap(AppHost.withText(ShadowDialog.getLatestDialog().window!!.decorView, "语音通话")!!)
        AppHost.waitUntil(what = "calling dialog") { (ShadowDialog.getLatestDialog() as? CallDialog)?.view?.name?.text == "小明" }
        val dialog = ShadowDialog.getLatestDialog() as CallDialog
        AppHost.waitUntil(what = "invite") { bobsSignals() == listOf(903) }
        AppHost.tap(dialog.view.hangUp)
        AppHost.waitUntil(what = "hang-up") { bobsSignals() == listOf(903, 904) }
        assertFalse(dialog.isShowing)
    }

    /** Bob's red packets ([count] shares of [amount] each greeting) as messages in his chat with me; opens the chat. */
    private fun chatWithRedPackets(phone: String, vararg packets: Triple<String, String, Int>): Pair<Activity, List<JsonObject>> {
        Social.seed(phone)
        val stored = packets.map { (greet, amount, count) ->
            SocialHandlers.addRedPacket(AppHost.backend.store(), "bob", "小明", Social.me, 2, BigDecimal(amount), count, null, greet).also {
                val m = IMUtil.createRedPacketMessage(it["id"].asString, amount.toDouble(), count, "小明", 2, greet)!!
                m.sendID = "bob"
                m.recvID = Social.me
                LocalStore.receive(m, false)
            }
        }
        return Social.openFirstChat(Social.main()) to stored
    }

    /** Taps the red packet whose greeting is [greet] and then the dialog's "open" button. */
    private fun grab(chat: Activity, greet: String) {
        val list = Social.list(chat.window.decorView)!!
        val holder = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<MessageViewHolder.RedPacketView>().first { it.view.tvContent.text == greet }
        AppHost.tap(holder.view.content)
        AppHost.settle(200)
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(CoreR.id.ivGet))
        AppHost.settle(800)
    }

    /** Job 26: bob's packet in the chat opens; "open" grabs a share and the detail page lists who got how much. */
    @Test
    fun grabRedPacketAndSeeWhoGotIt() {
        val (chat, packets) = chatWithRedPackets("13800000260", Triple("恭喜发财", "10.00", 2))
        grab(chat, "恭喜发财")
        val detail = AppHost.followNext()!!
        AppHost.waitUntil(what = "records") { AppHost.shows(detail, "5.0元") }
        assertTrue(AppHost.shows(detail, "已领取1/2个，共5.0/10.0"))
        assertTrue(AppHost.shows(detail, "用户13800000260"))
        assertEquals(1, packets[0]["received_count"].asInt)
    }

    /** Rules behind job 26: a second grab of the same packet and a grab of a packet already emptied are refused. */
    @Test
    fun secondGrabAndEmptyPacketAreRefused() {
        val (chat, packets) = chatWithRedPackets("13800000261", Triple("第一个", "10.00", 2), Triple("第二个", "1.00", 1))
        packets[1].addProperty("received_count", 1)
        packets[1].addProperty("current_amount", 0)
        grab(chat, "第一个")
        AppHost.followNext()!!.finish()
        grab(chat, "第一个")
        grab(chat, "第二个")
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(1, packets[0]["records"].asJsonArray.size())
        assertEquals(BigDecimal("5.00"), packets[0]["current_amount"].asBigDecimal)
        assertEquals(0, packets[1]["records"].asJsonArray.size())
    }

    /** Job 29: long-press a message: "copy" puts its text on the clipboard; "delete" removes it from the chat and the store. */
    @Test
    fun longPressCopiesAndDeletes() {
        Social.seed("13800000290")
        Social.receive("bob", "明天见")
        val chat = Social.openFirstChat(Social.main())
        val bubble = Social.viewWithText(chat.window.decorView, "明天见")!!
        bubble.performLongClick()
        AppHost.settle(200)
        assertEquals(listOf("复制", "删除", "转发"), AppHost.visibleTexts(Social.popup()))
        AppHost.tap(Social.popup().findViewById(CoreR.id.tvCopy))
        val clipboard = chat.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("明天见", clipboard.primaryClip!!.getItemAt(0).text.toString())
        bubble.performLongClick()
        AppHost.settle(200)
        AppHost.tap(Social.popup().findViewById(CoreR.id.tvD))
        AppHost.waitUntil(what = "deleted") { "明天见" !in Social.texts(chat) }
        assertTrue(LocalStore.messages(Social.me, LocalStore.singleChatID(Social.me, "bob")).isEmpty())
    }

    /** Jobs 29 and 30: long-press bob's message, "forward", pick 小红's chat and confirm: the text is sent into her chat. */
    @Test
    fun longPressForwardsToAnotherChat() {
        Social.seed("13800000291")
        LocalStore.addUser("carol", "小红", null)
        LocalStore.makeFriends(Social.me, "carol")
        Social.receive("bob", "明天见")
        val chat = Social.openFirstChat(Social.main())
        Social.receive("carol", "在吗")
        Social.viewWithText(chat.window.decorView, "明天见")!!.performLongClick()
        AppHost.settle(200)
        AppHost.tap(Social.popup().findViewById(CoreR.id.tvZ))
        val picker = AppHost.followNext()!!
        AppHost.waitUntil(what = "chats") { AppHost.shows(picker, "小红") }
        AppHost.tap(Social.row(picker, "小红"))
        AppHost.tap(picker, "确定")
        AppHost.waitUntil(what = "forwarded") {
            LocalStore.messages(Social.me, LocalStore.singleChatID(Social.me, "carol")).any { it.textElem?.content == "明天见" }
        }
    }
}

package com.telrotro.app.ui.meeting

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.social.Social
import com.telrotro.app.ui.meeting.MeetingHost.api
import com.telrotro.app.ui.meeting.MeetingHost.device
import com.telrotro.app.ui.meeting.MeetingHost.meetings
import com.telrotro.app.ui.meeting.MeetingHost.next
import com.telrotro.app.ui.meeting.MeetingHost.open
import com.telrotro.app.ui.meeting.MeetingHost.signedIn
import com.telrotro.app.ui.meeting.MeetingHost.tap
import com.telrotro.shybase.model.MeetingHistoryItem
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3
import io.openim.android.sdk.LocalStore
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.R as MR

/** Meetings (jobs 51–58), from the screens the app starts them on, against the backend's meeting endpoints. */
@RunWith(AppTestRunner::class)
@Config(application = ShyApplication::class, qualifiers = "w360dp-h720dp-xhdpi")
class MeetingJobsTest {
    private fun room(token: String, title: String) = api(token, "meeting/create", """{"name":"$title","startTime":"2026-12-16 10:00:00"}""")["roomNumber"].asString

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Job 51: the Mine tab's meeting banner opens the list, which shows the account's meetings from meeting/history. */
    @Test
    fun mineBannerOpensTheMeetingList() {
        room(signedIn("13800000511"), "周例会")
        val list = MeetingHost.list()
        AppHost.waitUntil(what = "meeting card") { AppHost.shows(list, "周例会") }
    }

    /**
     * Job 52: the create form posts meeting/create; the account then hosts a new room and the created page opens. Its
     * start row picks a day, then a time: west of UTC (New York) the day picked (today) is the day shown.
     */
    @Test
    fun createSchedulesARoomAndShowsIt() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val token = signedIn("13800000521")
            val list = MeetingHost.list()
            list.tap(R.id.cardCreate)
            val form = next<MeetingCreateActivity>()
            form.findViewById<EditText>(R.id.etTitle).setText("项目评审")
            form.tap(R.id.rowStartAt)
            AppHost.settle()
            val date = form.supportFragmentManager.fragments.single { it is MaterialDatePicker<*> }.requireView()
            val month = date.findViewById<RecyclerView>(MR.id.mtrl_calendar_months).layoutManager!!.findViewByPosition(0)!!
            AppHost.tap(AppHost.withText(month, "${Calendar.getInstance()[Calendar.DAY_OF_MONTH]}")!!)
            AppHost.tap(date.findViewById(MR.id.confirm_button))
            AppHost.settle()
            AppHost.tap(form.supportFragmentManager.fragments.single { it is MaterialTimePicker }.requireView().findViewById(MR.id.material_timepicker_ok_button))
            AppHost.settle()
            assertTrue(form.findViewById<TextView>(R.id.tvStartAt).text.startsWith("今天"))
            form.tap(R.id.tvSubmit)
            next<MeetingCreatedActivity>()
            val uid = AppHost.backend.store().userByToken(token)!!.uid
            assertEquals(1, meetings.rooms.values.count { it.hostUid == uid && it.status == "PREPARING" })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** Job 53: a number typed in the list's join dialog opens the join page; applying joins that room and enters it. */
    @Test
    fun joinByNumberEntersTheRoom() {
        val host = device("13800000532")
        val number = room(host, "部门会")
        api(host, "meeting/join", """{"roomNumber":"$number","name":"主持人"}""")
        signedIn("13800000531")
        MeetingHost.joinDialog(MeetingHost.list(), number)
        val join = next<MeetingJoinActivity>()
        AppHost.waitUntil(what = "preview") { AppHost.shows(join, "部门会") }
        join.tap(R.id.tvApply)
        next<MeetingRoomActivity>()
        val me = meetings.room(number).members.single { it.phone == "13800000531" }
        assertEquals(listOf("ONLINE", "LISTENER"), listOf(me.status, me.role))
    }

    /** Job 54: in the room the session polls meeting/info for the caller's room and the mic toggles. */
    @Test
    fun inTheRoomTheMicToggles() {
        val token = signedIn("13800000541")
        val number = room(token, "晨会")
        api(token, "meeting/join", """{"roomNumber":"$number"}""")
        api(token, "meeting/set_join_mode", """{"roomNumber":"$number","joinMode":"APPROVE"}""")
        val room = open(MeetingRoomActivity::class.java)
        AppHost.waitUntil(what = "room info") { MeetingSession.uiState.value.joinMode == "APPROVE" }
        room.tap(R.id.btnMic)
        assertEquals("麦克风已打开", room.findViewById<TextView>(R.id.tvMic).text.toString())
        room.tap(R.id.btnMic)
        assertEquals("麦克风已关闭", room.findViewById<TextView>(R.id.tvMic).text.toString())
    }

    /** Job 55: back minimises the room to a floating window; tapping the window brings the room back. */
    @Test
    fun backMinimisesToAFloatingWindowAndItsTapRestoresTheRoom() {
        val token = signedIn("13800000551")
        api(token, "meeting/join", """{"roomNumber":"${room(token, "夜会")}"}""")
        val room = open(MeetingRoomActivity::class.java)
        AppHost.waitUntil(what = "connected") { MeetingSession.isConnected() }
        room.onBackPressedDispatcher.onBackPressed()
        AppHost.settle()
        assertTrue(MeetingSession.minimized && room.isFinishing)
        val views = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getWindowViews").invoke(it.getMethod("getInstance").invoke(null)) } as List<*>
        val shrink = views.firstNotNullOf { (it as View).findViewById<View>(R.id.shrink) }
        AppHost.tap(shrink)
        val back = next<MeetingRoomActivity>()
        assertTrue(!MeetingSession.minimized)
        assertEquals(back.getString(R.string.meeting_in_progress), back.findViewById<TextView>(R.id.tvTitleBarTitle).text.toString())
        assertTrue(MeetingSession.isConnected())
    }

    /** Job 56: the host sees a raised hand, approves it (meeting/approve_hand), then ends the meeting. */
    @Test
    fun hostApprovesAHandAndEndsTheMeeting() {
        val guest = device("13800000562")
        val token = signedIn("13800000561")
        val number = room(token, "答疑会")
        api(token, "meeting/join", """{"roomNumber":"$number"}""")
        api(guest, "meeting/join", """{"roomNumber":"$number","name":"听众甲"}""")
        api(guest, "meeting/raise_hand", """{"roomNumber":"$number"}""")
        val room = open(MeetingRoomActivity::class.java)
        AppHost.waitUntil(what = "hand badge") { room.findViewById<View>(R.id.tvHands).isShown }
        room.tap(R.id.tvHands)
        val sheet = { room.supportFragmentManager.fragments.firstOrNull { it is MeetingHandsDialogFragment }?.view }
        AppHost.waitUntil(what = "hands sheet") { sheet()?.let { "听众甲申请发言" in AppHost.visibleTexts(it) } == true }
        AppHost.tap(sheet()!!.findViewById(R.id.tvApprove))
        AppHost.waitUntil(what = "approved") { meetings.room(number).members.single { it.name == "听众甲" }.canSpeak }
        room.tap(R.id.submit2)
        AppHost.settle()
        AppHost.tap((dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        AppHost.waitUntil(what = "ended") { meetings.room(number).status == "ENDED" && room.isFinishing }
    }

    /** Job 57: history lists the account's meetings a page (5) at a time; a card opens the join page again. */
    @Test
    fun historyListsMeetingsAndRejoins() {
        val token = signedIn("13800000571")
        (1..6).forEach { room(token, "历史会$it") }
        val list = MeetingHost.list()
        AppHost.waitUntil(what = "list") { AppHost.shows(list, "历史会6") }
        list.tap(R.id.tvMeetingHistory)
        val history = next<MeetingHistoryActivity>()
        val rv = history.findViewById<RecyclerView>(R.id.rvHistory)
        AppHost.waitUntil(what = "first page") { AppHost.shows(history, "历史会6") }
        assertEquals((6 downTo 2).map { "历史会$it" }, (rv.adapter as BindingAdapter).models!!.map { (it as MeetingHistoryItem).title })
        history.tap(R.id.tvStartMeeting)
        next<MeetingJoinActivity>()
    }

    /**
     * Jobs 58 and 30: a card's share builds the meeting card message and opens the target picker, which lists the user's
     * chats; picking the chat with 小明 and confirming sends the card into it.
     */
    @Test
    fun shareOpensTheTargetPickerWithTheUsersChats() {
        val token = signedIn("13800000581")
        val number = room(token, "分享会")
        val me = AppHost.backend.store().userByToken(token)!!.uid
        MeetingHost.chatWithAFriend(me)
        val list = MeetingHost.list()
        AppHost.waitUntil(what = "card") { AppHost.shows(list, "分享会") }
        list.tap(R.id.ivShare)
        val picker = next<SelectTargetActivityV3>()
        AppHost.waitUntil(what = "chats") { AppHost.shows(picker, "小明") }
        val card = SelectTargetSession.forwardVm!!.forwardMsg!!.customElem.data
        assertTrue(card.contains(number) && card.contains("分享会"))
        AppHost.tap(Social.row(picker, "小明"))
        AppHost.tap(picker, "确定")
        AppHost.waitUntil(what = "card sent") { LocalStore.messages(me, LocalStore.singleChatID(me, "bob")).any { it.customElem?.data == card } }
    }
}

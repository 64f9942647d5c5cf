package com.telrotro.app.ui.meeting

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.ui.meeting.MeetingHost.api
import com.telrotro.app.ui.meeting.MeetingHost.device
import com.telrotro.app.ui.meeting.MeetingHost.meetings
import com.telrotro.app.ui.meeting.MeetingHost.open
import com.telrotro.app.ui.meeting.MeetingHost.signedIn
import com.telrotro.app.ui.meeting.MeetingHost.tap
import com.telrotro.shybase.meeting.MeetingLocalStore
import com.telrotro.shybase.model.MeetingRoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Rules the meeting jobs rest on: what a typed number becomes, the list's local fallback, refusals shown to the user. */
@RunWith(AppTestRunner::class)
@Config(application = ShyApplication::class, qualifiers = "w360dp-h720dp-xhdpi")
class MeetingRulesTest {

    /** The join dialog takes the digits typed, spaces dropped; blank input is no number (and a short one no longer throws). */
    @Test
    fun typedNumbersAreCleaned() {
        assertEquals("12345678", MeetingFormat.resolveJoinRoomNumber(" 1234 5678\n"))
        assertEquals("12", MeetingFormat.resolveJoinRoomNumber("12"))
        assertNull(MeetingFormat.resolveJoinRoomNumber("  "))
    }

    /** With no meetings on the server the list shows the meetings saved on the device. */
    @Test
    fun listFallsBackToTheLocalSnapshot() {
        signedIn("13800000591")
        MeetingLocalStore.save(RuntimeEnvironment.getApplication(), MeetingRoom(roomNumber = "87654321", title = "本机会议"))
        val list = MeetingHost.list()
        AppHost.waitUntil(what = "local card") { AppHost.shows(list, "本机会议") }
    }

    /** Joining an ended meeting is refused: the join page stays and tells why, and no member is added. */
    @Test
    fun joiningAnEndedMeetingIsRefused() {
        val host = device("13800000593")
        val number = api(host, "meeting/create", """{"name":"已散会"}""")["roomNumber"].asString
        api(host, "meeting/join", """{"roomNumber":"$number"}""")
        api(host, "meeting/end", """{"roomNumber":"$number"}""")
        signedIn("13800000592")
        MeetingHost.joinDialog(MeetingHost.list(), number)
        val join = MeetingHost.next<MeetingJoinActivity>()
        join.tap(R.id.tvApply)
        AppHost.settle(1500)
        assertNull(AppHost.followNext())
        assertFalse(join.isFinishing)
        assertEquals(1, meetings.room(number).members.size)
    }

    /** Host actions need the host: a member's "end" is refused and the meeting goes on. */
    @Test
    fun onlyTheHostEndsTheMeeting() {
        val host = device("13800000595")
        val number = api(host, "meeting/create", """{"name":"他人会"}""")["roomNumber"].asString
        api(host, "meeting/join", """{"roomNumber":"$number"}""")
        val token = signedIn("13800000594")
        api(token, "meeting/join", """{"roomNumber":"$number"}""")
        val room = open(MeetingRoomActivity::class.java)
        AppHost.waitUntil(what = "connected") { MeetingSession.isConnected() }
        room.tap(R.id.submit2)
        AppHost.settle()
        AppHost.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        AppHost.waitUntil(what = "refusal") { AppHost.shows(room, "1001") }
        assertEquals("ACTIVE", meetings.room(number).status)
        assertFalse(room.isFinishing)
    }

    /** A start for another room while the first still connects enters the second; a listener's raised hand there waits for the host. */
    @Test
    fun anotherRoomWhileConnectingAndAHandThatWaits() {
        val host = device("13800000597")
        val first = api(host, "meeting/create", """{"name":"甲会"}""")["roomNumber"].asString
        val second = api(host, "meeting/create", """{"name":"乙会"}""")["roomNumber"].asString
        val me = api(signedIn("13800000596"), "meeting/join", """{"roomNumber":"$second"}""")
        MeetingSession.attach(RuntimeEnvironment.getApplication())
        MeetingSession.start(MeetingJoinParams("", "", first, "LISTENER", "", "", "", 0L, false))
        MeetingSession.start(MeetingJoinParams("", "", second, "LISTENER", me["meetingToken"].asString, "", "", me["member"].asJsonObject["id"].asLong, false))
        AppHost.waitUntil(what = "connected") { MeetingSession.isConnected() }
        assertEquals("乙会", MeetingSession.uiState.value.title)
        val hand = MainScope().launch { raiseHand(second) }
        AppHost.waitUntil(what = "hand raised") { hand.isCompleted }
        assertEquals(listOf(true, false), MeetingSession.uiState.value.let { listOf(it.handRaised, it.speakGranted) })
    }

    /** A raised hand the host answers by muting the listener is over: the next poll lowers it, so the listener can raise again. */
    @Test
    fun aHandMutedByTheHostIsLowered() {
        val host = device("13800000599")
        val number = api(host, "meeting/create", """{"name":"丙会"}""")["roomNumber"].asString
        api(host, "meeting/join", """{"roomNumber":"$number"}""")
        val me = api(signedIn("13800000598"), "meeting/join", """{"roomNumber":"$number"}""")
        val id = me["member"].asJsonObject["id"].asLong
        MeetingSession.attach(RuntimeEnvironment.getApplication())
        MeetingSession.start(MeetingJoinParams("", "", number, "LISTENER", me["meetingToken"].asString, "", "", id, false))
        AppHost.waitUntil(what = "connected") { MeetingSession.isConnected() }
        val hand = MainScope().launch { raiseHand(number) }
        AppHost.waitUntil(what = "hand raised") { hand.isCompleted && MeetingSession.uiState.value.handRaised }
        api(host, "meeting/force_mute", """{"memberId":$id}""")
        val poll = MainScope().launch { MeetingSession.refreshInfo() }
        AppHost.waitUntil(what = "poll") { poll.isCompleted }
        assertFalse(MeetingSession.uiState.value.handRaised)
    }
}

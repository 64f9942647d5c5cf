package io.openim.android.ouicalling

import android.content.Intent
import android.view.View
import com.telrotro.app.AppHost
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.ImTestSession
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.models.InvitationInfo
import io.openim.android.sdk.models.SignalingInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class IncomingCallTest {
    @After
    fun logOut() = LocalStore.reset()

    private val service = CallingServiceImp()
    private val invite = SignalingInfo().apply {
        invitation = InvitationInfo().apply {
            inviterUserID = "bob"
            inviteeUserIDList = listOf("me")
            roomID = "room-1"
            mediaType = "audio"
        }
    }

    @Before
    fun inChatWithBob() {
        ImTestSession.start("me" to "我", "bob" to "小明")
        ImTestSession.login("me")
        service.init(BaseApp.inst())
        Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("", "bob")).setup()
        ImTestSession.idle()
    }

    private fun bobSends(type: Int) {
        val msg = CallingServiceImp.signalMessage(type, invite).apply { sendID = "bob"; recvID = "me" }
        LocalStore.receive(msg, true)
        ImTestSession.idle()
    }

    @Test
    fun inviteRingsWithTheCallerAndRejectEndsIt() {
        bobSends(CallingServiceImp.TYPE_INVITE)

        val dialog = service.callDialog!!
        assertTrue(dialog.isShowing)
        assertEquals("小明", dialog.view.name.text.toString())
        assertEquals(View.VISIBLE, dialog.view.ask.visibility)

        AppHost.tap(dialog.view.reject)
        ImTestSession.idle()
        assertFalse(dialog.isShowing)
        assertNull(service.callDialog)
    }

    @Test
    fun callerHangingUpWhileRingingClosesTheDialog() {
        bobSends(CallingServiceImp.TYPE_INVITE)
        val dialog = service.callDialog!!

        bobSends(CallingServiceImp.TYPE_HANG_UP)
        assertFalse(dialog.isShowing)
        assertNull(service.callDialog)
    }
}

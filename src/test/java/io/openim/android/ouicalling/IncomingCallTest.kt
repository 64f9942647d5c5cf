package io.openim.android.ouicalling

import android.content.ContextWrapper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.ShyApplication
import com.telrotro.app.social.Social
import com.telrotro.shybase.utils.buildOr
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.InvitationInfo
import io.openim.android.sdk.models.SignalingInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** From the start with a saved session: bob's invite rings on the main screen through the service the app created. */
@RunWith(AppTestRunner::class)
@Config(application = ShyApplication::class, qualifiers = "w360dp-h720dp-xhdpi")
class IncomingCallTest {
    private lateinit var service: CallingServiceImp

    /** The main screen, logged in to IM, with bob's invite ringing on it (the service is looked up after it rang). */
    private fun ringing(phone: String): CallDialog {
        Social.seed(phone)
        val main = Social.main()
        AppHost.waitUntil(what = "IM login") { OpenIMClient.getInstance().loginUserID == Social.me }
        bobSends(CallingServiceImp.TYPE_INVITE)
        service = ARouter.getInstance().buildOr("", CallingServiceImp::class.java).navigation() as CallingServiceImp
        val dialog = service.callDialog!!
        assertTrue(generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === main })
        return dialog
    }

    private fun bobSends(type: Int) {
        val invite = SignalingInfo().apply {
            invitation = InvitationInfo().apply {
                inviterUserID = "bob"
                inviteeUserIDList = listOf(Social.me)
                roomID = "room-1"
                mediaType = "audio"
            }
        }
        LocalStore.receive(CallingServiceImp.signalMessage(type, invite).apply { sendID = "bob"; recvID = Social.me }, true)
        AppHost.settle(300)
    }

    @Test
    fun inviteRingsWithTheCallerAndRejectEndsIt() {
        val dialog = ringing("13800001710")
        AppHost.waitUntil(what = "caller's name") { dialog.view.name.text.toString() == "小明" }
        assertEquals(View.VISIBLE, dialog.view.ask.visibility)

        AppHost.tap(dialog.view.reject)
        AppHost.waitUntil(what = "dialog closed") { !dialog.isShowing }
        assertNull(service.callDialog)
    }

    @Test
    fun callerHangingUpWhileRingingClosesTheDialog() {
        val dialog = ringing("13800001720")

        bobSends(CallingServiceImp.TYPE_HANG_UP)
        assertFalse(dialog.isShowing)
        assertNull(service.callDialog)
    }
}

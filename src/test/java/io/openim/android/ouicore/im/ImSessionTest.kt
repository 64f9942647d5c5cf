package io.openim.android.ouicore.im

import android.os.Looper
import backend.BackendServer
import com.telrotro.shybase.AppBoot
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.models.ConversationInfo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import io.openim.android.ouicore.services.ForegroundService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 32: the IM session engine against the IM stand-in, started as ShyApplication's session bootstrap does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImSessionTest {
    private val backend = BackendServer(null).start(0)

    @After
    fun stop() {
        backend.stop()
        LocalStore.reset()
    }

    @Test
    fun bootstrapInitsSdkAndLogsTheCachedUserInOnce() {
        val app = BaseApp.inst()
        AppBoot.start(backend)
        LocalStore.addUser("u1", "张三", null)
        LoginCertificate().apply { userID = "u1"; imToken = "im-token"; chatToken = "chat-token" }.cache(app)
        val userLogic = appViewModelProvider(app).get(UserLogic::class.java)
        ImSdkReadiness.setSessionBootstrap {
            IM.initSdk(app, false, false)
            userLogic.loginCacheUser(null)
        }
        var connecting = 0
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnecting() { connecting++ }
            override fun onConnectSuccess() {}
            override fun onConnectFailed(code: Int, error: String?) {}
            override fun onKickedOffline() {}
            override fun onUserTokenExpired() {}
            override fun onUserTokenInvalid(reason: String?) {}
        })
        val results = mutableListOf<String>()
        val second = object : OnBase<String> {
            override fun onSuccess(data: String?) { results += "ok" }
            override fun onError(code: Int, error: String?) { results += "err $code" }
        }
        var ranLogged = false

        shadowOf(Looper.getMainLooper()).idle()
        ImSdkReadiness.runWhenLogged({ ranLogged = true }, "test")
        shadowOf(Looper.getMainLooper()).runOneTask() // the bootstrap: SDK init, cached user's login in flight
        assertEquals(2, OpenIMClient.getInstance().loginStatus)
        ImLoginHelper.login(second, "u1", "im-token") // a second login meanwhile waits for the same SDK login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(IM.isInitialized())
        assertEquals("u1", OpenIMClient.getInstance().loginUserID)
        assertEquals(1, connecting)
        assertEquals(listOf("ok"), results)
        assertTrue(ranLogged)
        assertEquals(UserLogic.ConnectStatus.DEFAULT, userLogic.connectStatus.value)

        val info = ConversationInfo().apply { conversationID = "si_u1_u2"; showName = "李四" }
        ConversationSummaryStore.saveAsync("u1", listOf(MsgConversation.lazy(info).apply { lastMsg = "你好" }), flushNow = true)
        val loaded = mutableListOf<MsgConversation>()
        ConversationSummaryStore.loadCachedAsync("u1") { loaded += it } // same IO thread, after the write
        repeat(300) { if (loaded.isEmpty()) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("你好"), loaded.map { it.lastMsg.toString() })
        assertEquals(0, ConversationSummaryStore.loadCached("u2").size)
    }

    @Test
    fun initOnTheMainThreadWhileABackgroundInitWaitsForItBothSucceed() {
        AppBoot.start(backend)
        shadowOf(Looper.getMainLooper()).idle()
        var background: Boolean? = null
        val worker = Thread { background = IM.initSdk(BaseApp.inst(), false, false) }.apply { start() }
        while (worker.state != Thread.State.TIMED_WAITING) Thread.sleep(5) // waits for the main thread
        assertTrue(IM.initSdk(BaseApp.inst(), false, false))
        shadowOf(Looper.getMainLooper()).idle()
        worker.join(5000)
        assertEquals(true, background)
    }

    @Test
    fun foregroundServiceNotificationHasASmallIcon() {
        val service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification.smallIcon)
    }
}

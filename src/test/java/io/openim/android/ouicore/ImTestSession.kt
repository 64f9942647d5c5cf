package io.openim.android.ouicore

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import io.openim.android.ouicore.base.BaseApp
import backend.BackendServer
import com.telrotro.shybase.AppBoot
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import org.robolectric.shadows.ShadowLooper

/** Test session over the IM stand-in: a fresh store, users, messages sent by their senders, the app's login certificate. */
object ImTestSession {
    private val backend by lazy { BackendServer(null).start(0) }

    fun start(vararg users: Pair<String, String>) {
        val app = BaseApp.inst()
        EmojiManager.install(GoogleEmojiProvider()) // ShyApplication's part (layer 4, not built yet)
        LocalStore.reset()
        AppBoot.start(backend)
        check(IM.initSdk(app, true))
        users.forEach { (id, name) -> LocalStore.addUser(id, name, null) }
    }

    fun login(userID: String) {
        OpenIMClient.getInstance().logout(null)
        OpenIMClient.getInstance().login(null, userID, "token-$userID")
        BaseApp.inst().loginCertificate = LoginCertificate().apply { setUserID(userID) }
        idle()
    }

    fun send(from: String, to: String, text: String) {
        login(from)
        val im = OpenIMClient.getInstance().messageManager
        im.sendMessage(object : OnMsgSendCallback {
            override fun onError(code: Int, error: String?) = throw AssertionError(error)
            override fun onProgress(progress: Long) {}
            override fun onSuccess(message: Message?) {}
        }, im.createTextMessage(text), to, null, null)
        idle()
    }

    fun idle() = repeat(3) { ShadowLooper.idleMainLooper() }

    /** Runs the main looper (workers post back to it) until [done] or 5 s. */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The texts of the shown TextViews under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

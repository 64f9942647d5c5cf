package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import backend.BackendStore
import com.tencent.mmkv.MMKV
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.utils.Common
import java.nio.file.Files
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/** The host's part: the backend stand-in, the app's stores before it starts, and driving activities as the system would. */
object AppHost {
    val backend: BackendServer get() = BackendHolder.server
    private val mmkvRoot by lazy { Files.createTempDirectory("mmkv").toString() }

    /**
     * The app's debug API host setting (DebugApiHostStore, under a blank MMKV key): normalizeHost keeps it up to the
     * first '/', so the base URL goes without slashes ("http:127.0.0.1:PORT", read by OkHttp as http://127.0.0.1:PORT/).
     */
    fun hostSetting() = "http:127.0.0.1:${backend.port()}"

    /** Run by [AppTestRunner] before the Application is created. */
    @JvmStatic
    fun beforeApp() {
        System.setProperty("mmkv.root", mmkvRoot)
        MMKV.initialize(mmkvRoot)
        MMKV.defaultMMKV().encode("", hostSetting())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)) // a device has been up a while when an app starts
    }

    /** A backend account with a saved session in the app, as a previous login leaves it. */
    fun savedSession(phone: String, password: String = "abc12345"): BackendStore.User {
        val user = backend.store().register(phone, Common.md5(password), "用户$phone")
        val token = backend.store().issueToken(user)
        LoginCertificate().apply { userID = user.uid; imToken = token; chatToken = token }.cache(RuntimeEnvironment.getApplication())
        return user
    }

    /** Lets the main looper run for [ms] of real time, the clock moving with it. */
    fun settle(ms: Long = 200) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})" }
            settle(40)
        }
    }

    /** Starts the activity that [intent] names, as the system does on startActivity. */
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /** The next activity the app started, now started; null when there is none. */
    fun followNext(): Activity? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let(::start)

    /** Starts the launcher activity and follows the activities it starts until one of type [T] is on screen. */
    inline fun <reified T : Activity> launchUntil(timeoutMs: Long = 15_000): T {
        var current: Activity = start(launcherIntent())
        waitUntil(timeoutMs, T::class.java.simpleName) {
            followNext()?.let { current = it }
            current is T
        }
        return current as T
    }

    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Whether [text] is on [activity]'s screen, in a view, a DialogX pop tip on its window, or a system toast. */
    fun shows(activity: Activity, text: String): Boolean =
        text in visibleTexts(activity.window.decorView) || ShadowToast.getTextOfLatestToast() == text

    /** Texts of the shown TextViews (and EditText hints when empty), in layout order. */
    fun visibleTexts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull((root.text?.takeIf { it.isNotBlank() } ?: root.hint)?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Loaded outside the sandboxes (see [AppTestRunner]): one backend server for the whole run. */
object BackendHolder {
    val server: BackendServer by lazy { BackendServer(null).start(0) }
}

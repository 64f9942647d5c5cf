package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import backend.BackendStore
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.BaseDialog
import com.tencent.mmkv.MMKV
import java.io.File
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

    /**
     * Looks at [cond] after each main-looper task, so that what shows only for a while (a pop tip that a real-time timer
     * takes away) is seen however slowly the tasks run; when none is due, the clock moves on with real time. Then lets
     * a frame pass, so that what it waited for is laid out and drawn before the caller taps it.
     */
    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})" }
            if (!looper.isIdle) looper.runOneTask()
            else { Thread.sleep(20); ShadowSystemClock.advanceBy(Duration.ofMillis(20)) }
        }
        settle(40)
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

    /**
     * Whether [text] is on [activity]'s screen, in a view, a DialogX pop tip (shown on DialogX's own top activity), or a
     * system toast.
     */
    fun shows(activity: Activity, text: String): Boolean =
        text in visibleTexts(activity.window.decorView) || ShadowToast.getTextOfLatestToast() == text ||
            BaseDialog.getRunningDialogList().orEmpty().any { it is PopTip && it.isShow && it.message?.toString() == text }

    /** Texts of the shown TextViews (and EditText hints when empty), in layout order. */
    fun visibleTexts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull((root.text?.takeIf { it.isNotBlank() } ?: root.hint)?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Taps [view] as a person would (../shared/screens.md): it fails when the view is not shown, has no width or height,
     * lies outside its window, or is covered at its centre by a view that is neither its child nor its parent; and, for
     * a button that is not an icon (an ImageView), when it shows no word of its own or of a child's; for an icon, when it
     * shows no picture.
     */
    fun tap(view: View) {
        check(view.isShown) { "not shown: ${name(view)}" }
        check(view.width > 0 && view.height > 0) { "no size (${view.width}x${view.height}): ${name(view)}" }
        val root = view.rootView
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        check(x in 0 until root.width && y in 0 until root.height) { "outside the window at ($x, $y): ${name(view)}" }
        val top = topAt(root, x, y)
        check(top == null || related(top, view)) { "${name(view)} is covered at its centre by ${name(top!!)}" }
        if (view is ImageView) check(view.drawable != null || view.background != null) { "shows no picture: ${name(view)}" }
        else check(visibleTexts(view).isNotEmpty()) { "shows no word of its own or of a child's: ${name(view)}" }
        val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is AdapterView<*> }
        val list = row?.parent as? AdapterView<*>
        if (list != null) list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
        else view.performClick()
    }

    /** Taps the shown view whose text is [text]: on [activity]'s screen, or in a popup or dialog window above it. */
    fun tap(activity: Activity, text: String) = tap(
        checkNotNull(withText(activity.window.decorView, text) ?: windows().reversed().firstNotNullOfOrNull { withText(it, text) }) { "no shown view says $text" },
    )

    /** The root views of the windows the app shows (activities, dialogs, popups), oldest first. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.mapNotNull(wm::getRootView) }

    /** The shown view whose text is [text]. */
    fun withText(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).reversed().firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
        else -> null
    }

    /** Draws [root] as the screen shows it into a PNG (needs GraphicsMode NATIVE to show what a person sees). */
    fun png(root: View, file: File): File {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun name(v: View) = v.javaClass.simpleName + (if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else "") +
        ((v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: "")

    private fun related(a: View, b: View): Boolean = isWithin(a, b) || isWithin(b, a)

    private fun isWithin(child: View, parent: View): Boolean {
        var v: View? = child
        while (v != null) { if (v === parent) return true; v = v.parent as? View }
        return false
    }

    /** The topmost view at window point ([x], [y]) that draws something there or takes the touch; null when none. */
    private fun topAt(v: View, x: Int, y: Int): View? {
        if (v.visibility != View.VISIBLE || v.alpha == 0f) return null
        val at = IntArray(2).also(v::getLocationInWindow)
        if (x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
        if (v is ViewGroup) {
            val order = (0 until v.childCount).map(v::getChildAt).withIndex().sortedWith(compareBy({ it.value.z }, { it.index })).map { it.value }
            order.asReversed().firstNotNullOfOrNull { topAt(it, x, y) }?.let { return it }
        }
        val draws = v.background != null || v.isClickable || when (v) {
            is TextView -> !v.text.isNullOrBlank()
            is ImageView -> v.drawable != null
            is ViewGroup -> false
            else -> true
        }
        return if (draws) v else null
    }
}

/** Loaded outside the sandboxes (see [AppTestRunner]): one backend server for the whole run. */
object BackendHolder {
    val server: BackendServer by lazy { BackendServer(null).start(0) }
}

package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

private const val TOAST_EX_CLASS = ""

fun Throwable.logErrorStackTrace(tag: String = StringDecoder._se_v1("").intern()) {
    if (!XLog.isDebug()) return

    // Prefer the throwable's message for readable logs.
    val message = message?.takeIf { it.isNotEmpty() } ?: this.toString()

    // Send the detailed stack trace to Logcat as well through the unified XLog layer.
    XLog.e(tag, message, this)

    // Also print the stack trace for local debugging.
    this.printStackTrace()
}

// ==========================
// UserInfo Extension: 为 SDK 模型层增加扩展方法

/**
 * 扩展方法：SDK 的 getGender() 返回可空 Int，为空表示“未设置”。
 * - 返回 -1 时代表未设置或 receiver 为空。
 */
fun UserInfo?.safeGetGender(): Int {
    if (this == null) return -1  // null receiver 安全：未知性别
    return this.gender ?: -1     // 可空安全：未设置以 -1 表达
}

/**
 * 智能Toast：在非主线程调用时也能正常弹出。
 *
 * **EN:** Smart [Toast] that can show from a background thread by dispatching to the main thread.
 */
fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    if (XLog.isDebug()) {
        val toastCaller = toastCallSiteString()
        XLog.d("${StringDecoder._se_v1("").intern()}$toastCaller${StringDecoder._se_v1("").intern()}$message")
        val textMessage = message.toString()
        if (
            textMessage.contains(StringDecoder._se_v1("").intern(), ignoreCase = true)
            || textMessage.contains(StringDecoder._se_v1("").intern())
        ) {
            XLog.e(
                StringDecoder._se_v1("").intern(),
                "${StringDecoder._se_v1("").intern()}$textMessage",
                Exception(StringDecoder._se_v1("").intern())
            )
        }
    }
    val text = message

    if (this is Activity) {
        if (this.isFinishing || this.isDestroyed) return
        val showToast = {
            if (this.isFinishing || this.isDestroyed) {
                // Activity is no longer in a visible state, skip showing the toast.
            } else {
                Toast.makeText(this, text, duration).show()
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast()
        } else {
            this.runOnUiThread { showToast() }
        }
        return
    }

    val appContext = applicationContext
    val showToast = {
        Toast.makeText(appContext, text, duration).show()
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
        showToast()
    } else {
        Handler(Looper.getMainLooper()).post { showToast() }
    }
}

// 便于在 View/Fragment 中直接调用：
fun View.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    context.toast(message, duration) // View 里拿到 Context 转发即可
}

fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    if (isAdded) context?.toast(message, duration)
}

// Finds the frame that called toast(...) and formats it for the debug log.
private fun toastCallSiteString(): String {
    val elements = Throwable().stackTrace
    var index = 0
    while (index < elements.size) {
        val element = elements[index]
        if (
            element.className == StringDecoder._se_v1("").intern() &&
            (element.methodName == StringDecoder._se_v1("").intern() ||
                element.methodName.startsWith(StringDecoder._se_v1("").intern()))
        ) {
            val caller = elements.getOrNull(index + 1)
            return caller?.let {
                "${it.className}${StringDecoder._se_v1("").intern()}${it.methodName}${StringDecoder._se_v1("").intern()}${it.fileName}${StringDecoder._se_v1("").intern()}${it.lineNumber}${StringDecoder._se_v1("").intern()}"
            } ?: ""
        }

        index++
    }

    val caller = elements.getOrNull(2)

    return caller?.let {
        "${it.className}${StringDecoder._se_v1("").intern()}${it.methodName}${StringDecoder._se_v1("").intern()}${it.fileName}${StringDecoder._se_v1("").intern()}${it.lineNumber}${StringDecoder._se_v1("").intern()}"
    } ?: StringDecoder._se_v1("").intern()
}

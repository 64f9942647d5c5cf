package io.openim.android.ouicore.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.net.OuiCoreNetBridge
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.security.MessageDigest

/** 通用工具：主线程 Handler、MD5、dp 换算、剪贴板、键盘、列表滚动定位、文件下载。 */
object Common {
    @JvmField
    val UIHandler = Handler(Looper.getMainLooper())

    /** 目标位置在屏幕下方时，先滚到可见再在停止滚动后二次定位 */
    @JvmField
    var mShouldScroll = false

    @JvmField
    var mToPosition = 0

    @Volatile
    private var interruptDownload = false

    fun md5(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.orEmpty().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun dp2px(dp: Float): Int = (dp * BaseApp.inst().resources.displayMetrics.density + 0.5f).toInt()

    fun isAlpha(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it in 'a'..'z' || it in 'A'..'Z' }

    /** 复制到剪贴板 */
    fun copy(text: String?, context: Context): Boolean {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        cm.setPrimaryClip(ClipData.newPlainText(null, text.orEmpty()))
        return true
    }

    fun readPlainTextClip(context: Context): String? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = cm.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    fun pushKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val focus = (context as? Activity)?.currentFocus
        if (focus != null) imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val token = view?.windowToken ?: (context as? Activity)?.currentFocus?.windowToken ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }

    /** 平滑滚动到 [position] 并置顶 */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        when {
            position < first -> recyclerView.smoothScrollToPosition(position)
            position <= last -> {
                val child = recyclerView.getChildAt(position - first)
                if (child != null) recyclerView.smoothScrollBy(0, child.top)
            }
            else -> {
                recyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /** 取消进行中的下载 */
    fun setInterruptDownload(interrupt: Boolean) {
        interruptDownload = interrupt
    }

    /**
     * 下载文件：有 [legacyPath] 时写入该文件，否则写入 [targetUri]；结果为是否完整写完。
     */
    fun downloadFile(url: String?, legacyPath: String?, targetUri: Uri): Observable<Boolean>? {
        if (url.isNullOrEmpty()) return null
        interruptDownload = false
        return Observable.fromCallable {
            val body = OuiCoreNetBridge.downloadFile(url)
            val out: OutputStream = if (legacyPath != null) {
                File(legacyPath).parentFile?.mkdirs()
                FileOutputStream(legacyPath)
            } else {
                BaseApp.inst().contentResolver.openOutputStream(targetUri) ?: throw IOException(targetUri.toString())
            }
            body.use { b ->
                out.use { o ->
                    val input = b.byteStream()
                    val buffer = ByteArray(8192)
                    while (true) {
                        if (interruptDownload) return@fromCallable false
                        val n = input.read(buffer)
                        if (n < 0) break
                        o.write(buffer, 0, n)
                    }
                }
            }
            true
        }.subscribeOn(Schedulers.io())
    }
}

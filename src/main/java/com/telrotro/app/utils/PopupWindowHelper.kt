/*
 * Holds at most one PopupWindow per helper, inflated by createPopup, and resizes its width in
 * place by a dp limit, a fixed dp value, the measured content width or a fraction of the screen
 * width. Every sizing method does nothing until createPopup has run. A later createPopup replaces
 * the held reference without dismissing the earlier window.
 */
package com.telrotro.app.utils

import com.telrotro.shybase.utils.systemServiceOf
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import apkmanager.stringen.v1.H9b2be54f

class PopupWindowHelper(private val context: Context) {

    private var popupWindow: PopupWindow? = null

    // 将 dp 值转换为像素值
    private fun dpToPx(dp: Int): Int {
        // applyDimension scales by screen density and toInt truncates: 10dp at density 2.75 gives
        // 27.5, stored as 27.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    private fun getScreenWidth(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.systemServiceOf(H9b2be54f._se_v1("").intern(), WindowManager::class.java) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    // 创建 PopupWindow
    fun createPopup(layoutResId: Int, widthType: Int, height: Int): PopupWindow {
        val inflater = LayoutInflater.from(context)
        // With a null parent, the layout root's own layout_ attributes are not applied to the
        // inflated view.
        val view = inflater.inflate(layoutResId, null)
        popupWindow = PopupWindow(view, widthType, height)
        return popupWindow!!
    }

    // 获取 PopupWindow
    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    // 设置最大宽度，将 dp 转换为像素
    fun setMaxWidth(maxWidthDp: Int) {
        popupWindow?.let { popup ->
            val maxWidthInPx = dpToPx(maxWidthDp)
            // It only shrinks the popup. Widths passed as MATCH_PARENT (-1) or WRAP_CONTENT (-2)
            // are negative, so they never exceed the limit and stay as they are.
            if (popup.width > maxWidthInPx) {
                popup.width = maxWidthInPx
            }
        }
    }

    // 设置宽度为内容宽度，但不超过屏幕宽度
    fun setWidthAsContent() {
        popupWindow?.let { popup ->
            val contentView = popup.contentView ?: return

            // UNSPECIFIED lets the content report its natural width; content of 1200px on a 1080px
            // screen is then clamped to 1080.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val contentWidth = contentView.measuredWidth
            val screenWidth = getScreenWidth()
            popup.width = minOf(contentWidth, screenWidth)
        }
    }

    // 设置宽度为固定的 dp 值
    fun setWidthAsDp(dp: Int) {
        popupWindow?.let { popup ->
            val widthInPx = dpToPx(dp)
            popup.width = widthInPx
        }
    }

    // 设置宽度为屏幕的某一百分比
    fun setWidthAsPercentage(percentage: Float) {
        popupWindow?.let { popup ->
            val screenWidth = getScreenWidth()
            // percentage is a fraction: 0.8 on a 1080px screen gives 864, and values above 1 are
            // not clamped.
            popup.width = (screenWidth * percentage).toInt()
        }
    }
}

/*
 * Sets up immersive status-bar handling for a title bar layout whose root holds titleLayout and
 * titleBarBg views, and styles a select-all text action. applyActivityImmersionBar configures an
 * ImmersionBar builder for the activity, registers titleLayout as its title bar and can enable
 * keyboard resizing; bindImmersionTitleBar does only the title-bar step.
 * applyTitleBarBackgroundHeight finds titleBarBg and hands it to
 * applyTitleBarBackgroundHeightOnBg, which resizes it from the status-bar inset each time insets
 * are dispatched. bindSelectAllTitleBarState sets the text and colour, then calls
 * setSelectAllLeadingIcon for the icon.
 */
package io.openim.android.ouicore.widget

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat

import apkmanager.stringen.v1.StringDecoder

import com.gyf.immersionbar.ImmersionBar

import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog

import kotlin.math.roundToInt

/**
 * 配套的标题栏布局：根容器 + titleLayout + titleBarBg。
 * 沉浸栏、背景高度与状态栏一致等逻辑统一在此处。
 */
object ImmersiveTitleBarHelper {

    @JvmStatic
    @JvmOverloads
    fun applyActivityImmersionBar(
        activity: Activity,
        titleBarRoot: View?,
        keyboardEnable: Boolean = false,
    ) {
        // A null root or a missing id leaves titleLayout null, and it is still passed to titleBar
        // below.
        val titleLayout = titleBarRoot?.findViewById<View>(R.id.titleLayout)
        val builder = ImmersionBar.with(activity)
        // The shared settings go onto the builder first; the title bar and keyboard options are
        // added to the same builder afterwards.
        ImmersionBarCompat.apply(builder)
        builder.titleBar(titleLayout)
        if (keyboardEnable) {
            builder.keyboardEnable(true)
            builder.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // init must come last so every option above is set before the bar is applied.
        builder.init()
    }

    /**
     * 将 [R.id.titleBarBg] 设为「状态栏高度 + [extraDp]」，在根 View 上监听 WindowInsets 更新。
     *
     * @param logTag 非 null 时打印 d 日志（总高度、状态栏 inset 的 px 与 dp 等），null 则不打。
     */
    @JvmStatic
    @JvmOverloads
    fun applyTitleBarBackgroundHeight(
        titleBarRoot: View,
        extraDp: Float = 50f,
        logTag: String? = null,
    ) {
        // With no titleBarBg under the root this returns quietly and no inset listener is
        // installed.
        val titleBarBg = titleBarRoot.findViewById<View>(R.id.titleBarBg) ?: return
        applyTitleBarBackgroundHeightOnBg(titleBarBg, titleBarRoot, extraDp, logTag)
    }

    /**
     * 已持有沉浸式根与背景 [titleBarBg] 时，直接绑定状态栏 inset 更新高度。
     */
    @JvmStatic
    @JvmOverloads
    fun applyTitleBarBackgroundHeightOnBg(
        titleBarBg: View,
        insetHost: View,
        extraDp: Float = 50f,
        logTag: String? = null,
    ) {
        // density is used only to turn pixel values into dp for the log line.
        val density = insetHost.resources.displayMetrics.density
        // This replaces any listener already set on insetHost, and the height is recomputed on
        // every inset dispatch, such as a status bar change.
        ViewCompat.setOnApplyWindowInsetsListener(insetHost) { _, windowInsets ->
            val top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val extraBottomPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                extraDp,
                insetHost.resources.displayMetrics
            ).toInt()
            // Example: a 72px inset with extraDp 50 at density 3 gives extraBottomPx 150 and total
            // 222px, logged as 74dp.
            val total = top + extraBottomPx
            if (logTag != null) {
                // The log line holds the total in px and dp, the inset in px and dp, extraDp and
                // extraBottomPx.
                val separator = StringDecoder._se_v1("").intern()
                XLog.d(
                    logTag,
                    StringDecoder._se_v1("").intern() + total + separator + (total / density).roundToInt() +
                        StringDecoder._se_v1("").intern() + top + separator + (top / density).roundToInt() +
                        StringDecoder._se_v1("").intern() + extraDp +
                        StringDecoder._se_v1("").intern() + extraBottomPx +
                        StringDecoder._se_v1("").intern()
                )
            }
            val layoutParams = titleBarBg.layoutParams
            // Only a changed height is written back, because assigning layoutParams requests a new
            // layout.
            if (layoutParams.height != total) {
                layoutParams.height = total
                titleBarBg.layoutParams = layoutParams
            }
            // The insets are returned unchanged, so views below insetHost still receive them.
            windowInsets
        }
        // Asks for a dispatch now, so the height is set at once rather than waiting for the next
        // inset change.
        ViewCompat.requestApplyInsets(insetHost)
    }

    /**
     * 将顶部栏根与 [R.id.titleBarBg] 置为透明；背景为 ImageView 时同时清除其图片。
     */
    @JvmStatic
    fun applyTransparentMode(titleBarRoot: View?) {
        if (titleBarRoot == null) return
        titleBarRoot.setBackgroundColor(Color.TRANSPARENT)
        // An ImageView background would still draw its picture over a transparent colour, so its
        // drawable is cleared too.
        titleBarRoot.findViewById<View>(R.id.titleBarBg)?.let { bg ->
            bg.setBackgroundColor(Color.TRANSPARENT)
            (bg as? ImageView)?.setImageDrawable(null)
        }
    }

    /**
     * 将 titleLayout 绑定为沉浸式标题栏。
     */
    @JvmStatic
    fun bindImmersionTitleBar(activity: Activity, titleBarRoot: View?) {
        // Unlike applyActivityImmersionBar, this returns without calling ImmersionBar when the
        // root or titleLayout is missing.
        val titleLayout = titleBarRoot?.findViewById<View>(R.id.titleLayout) ?: return
        ImmersionBar.setTitleBar(activity, titleLayout)
    }

    /**
     * 根据「当前可选列表是否全部已选」设置 [tv] 的文案、颜色与前置图标。
     */
    @JvmStatic
    fun bindSelectAllTitleBarState(
        tv: TextView,
        allSelectedInCurrentList: Boolean,
    ) {
        // The label is the same in both states; only the colour and icon show whether everything
        // is selected.
        tv.setText(R.string.title_bar_select_all_label)
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                if (allSelectedInCurrentList) R.color.color_1D6BED else R.color.color_1E1E1E
            )
        )
        setSelectAllLeadingIcon(tv, allSelectedInCurrentList)
    }

    @JvmStatic
    fun setSelectAllLeadingIcon(tv: TextView, allSelectedInCurrentList: Boolean) {
        val iconRes = if (allSelectedInCurrentList) {
            R.drawable.icon_forward_message_select_all_checked
        } else {
            R.drawable.icon_forward_message_select_all_uncheck
        }
        // If the drawable cannot be loaded, the text keeps whatever compound drawables it already
        // had.
        val drawable = ContextCompat.getDrawable(tv.context, iconRes) ?: return
        // 20dp converts to 60px at density 3.
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            tv.resources.displayMetrics,
        ).toInt()
        // Bounds are required because setCompoundDrawablesRelative uses the drawable's own bounds
        // and does not size it.
        drawable.setBounds(0, 0, iconSize, iconSize)
        // Using the start slot puts the icon on the left in left-to-right layouts and on the right
        // in right-to-left ones; the other three slots are cleared.
        TextViewCompat.setCompoundDrawablesRelative(tv, drawable, null, null, null)
    }
}

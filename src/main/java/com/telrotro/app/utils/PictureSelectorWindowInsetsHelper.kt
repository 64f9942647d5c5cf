/*
 * Keeps a picture-selector activity's bottom bar clear of the navigation bar and keyboard.
 * applyIfNeeded first filters by runtime class name. It then makes the window fit system windows
 * on API 35 and up, and darkens the navigation bar when the three-button setting is detected.
 * Finally, it pads the bottom bar both from an insets listener and once after layout through post.
 * The padding is the larger of the navigation-bar and IME insets, with a system dimension used
 * when both are zero under three-button navigation.
 */
package com.telrotro.app.utils

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import apkmanager.stringen.v1.H9b2be54f

import com.luck.picture.lib.R

/**
 * PictureSelector：底部导航栏不遮挡内容；三按钮导航时使用深色导航栏。
 */
object PictureSelectorWindowInsetsHelper {
    /**
     * Matched against the exact runtime class name, so a subclass of a listed activity is not
     * adjusted.
     */
    private val PICTURE_SELECTOR_ACTIVITIES = setOf(
        H9b2be54f._se_v1("").intern(),
        H9b2be54f._se_v1("").intern(),
    )

    private fun applyDarkNavigationBar(activity: Activity) {
        val window = activity.window
        window.navigationBarColor = ContextCompat.getColor(activity, R.color.ps_color_grey)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off contrast enforcement on Q and later stops the system from drawing a
            // translucent scrim over the grey set above.
            window.isNavigationBarContrastEnforced = false
        }
    }

    private fun fallbackNavigationBarHeight(activity: Activity): Int {
        val resId = activity.resources.getIdentifier(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
        )
        // getIdentifier returns 0 when no such resource exists, so the fallback is then 0 and no
        // padding is added.
        return if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
    }

    /** 是否使用「三按钮」导航：以系统设置为准 */
    private fun isClassicThreeButtonNav(activity: Activity): Boolean = try {
        // A missing setting reads as the default 2, so only an explicit 0 counts as three-button;
        // any exception also gives false.
        Settings.Secure.getInt(
            activity.contentResolver,
            H9b2be54f._se_v1("").intern(),
            2,
        ) == 0
    } catch (e: Exception) {
        false
    }

    private fun padBottomNavBar(activity: Activity, bottomInset: Int) {
        val bottomBar = activity.findViewById<View>(R.id.bottom_nar_bar) ?: return
        // Skipping equal padding avoids a needless relayout each time insets are dispatched.
        if (bottomBar.paddingBottom == bottomInset) return
        bottomBar.setPadding(
            bottomBar.paddingLeft,
            bottomBar.paddingTop,
            bottomBar.paddingRight,
            bottomInset,
        )
    }

    private fun resolveBottomInset(activity: Activity, insets: WindowInsetsCompat?): Int {
        val systemNav = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        val ime = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        // Example: a 48px navigation bar with a 900px keyboard open gives 900, so the bar sits
        // above the keyboard.
        var inset = maxOf(systemNav, ime)
        if (inset <= 0 && isClassicThreeButtonNav(activity)) {
            inset = fallbackNavigationBarHeight(activity)
        }
        return inset
    }

    fun applyIfNeeded(activity: Activity) {
        if (activity.javaClass.name !in PICTURE_SELECTOR_ACTIVITIES) return

        // On API 35 and above the decor is set to fit system windows, so content is laid out
        // inside the system bars.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        }
        if (isClassicThreeButtonNav(activity)) {
            applyDarkNavigationBar(activity)
        }

        val content = activity.findViewById<View>(android.R.id.content) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            padBottomNavBar(activity, resolveBottomInset(activity, insets))
            insets
        }

        // The posted pass pads the bar even if the listener has not fired after attachment;
        // requestApplyInsets then triggers a fresh dispatch through the listener.
        content.post {
            val insets = ViewCompat.getRootWindowInsets(content)
            padBottomNavBar(activity, resolveBottomInset(activity, insets))
            ViewCompat.requestApplyInsets(content)
        }
    }
}

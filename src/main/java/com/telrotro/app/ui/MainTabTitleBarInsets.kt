/*
 * Extension helpers for the main-tab title bar binding. One sizes the background image from the
 * status bar height plus a dp amount. The other, gated by a boolean resource, makes the root
 * transparent and removes the image.
 */
package com.telrotro.app.ui

import android.graphics.Color
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/** 标题栏底图高度设为状态栏高度加 [extraDp]。 */
internal fun ViewMainTabTitleBarBinding.applyTitleBarBgHeightStatusBarPlusDp(extraDp: Float = 50f) {
    ImmersiveTitleBarHelper.applyTitleBarBackgroundHeightOnBg(
        titleBarBg,
        root,
        extraDp,
        H9b2be54f._se_v1(""),
    )
}

/** 开启 `feature_im_tab_page_bg` 时清除标题栏背景与底图。 */
internal fun ViewMainTabTitleBarBinding.applyImTabPageBackgroundIfEnabled() {
    // With the flag off, the bar keeps its background and image.
    if (!root.resources.getBoolean(R.bool.feature_im_tab_page_bg)) return
    root.setBackgroundColor(Color.TRANSPARENT)
    titleBarBg.setImageDrawable(null)
}

/*
 * Applies LanguageUtil's fixed font scale only to activities whose class name is in a fixed set.
 */
package io.openim.android.ouicore.utils

import android.app.Activity
import apkmanager.stringen.v1.StringDecoder

/**
 * 第三方页面字体缩放作用域控制辅助类
 *
 * 用于根据 Activity 类型决定是否应用固定字体缩放值。
 */
object ThirdPartyFontScaleHelper {

    /** 需要进行固定字体比例处理的第三方Activity类名集合 */
    private val THIRD_PARTY_ACTIVITIES = setOf(
        StringDecoder._se_v1(""),
        StringDecoder._se_v1(""),
        StringDecoder._se_v1("")
    )

    /**
     * 如果当前 Activity 属于需要固定字体的第三方页面，则应用固定缩放比例。
     *
     * @param activity 当前Activity实例
     */
    fun applyIfNeeded(activity: Activity) {
        // Matches the exact runtime class name, so a subclass of a listed activity does not get
        // the fixed scale.
        val needsFixedFont = THIRD_PARTY_ACTIVITIES.contains(activity.javaClass.name)
        if (!needsFixedFont) return
        LanguageUtil.applyFixedFontScaleToResources(activity)
    }
}

/*
 * Applies one shared system-bar style: dark status-bar icons on a transparent status bar, plus a
 * navigation-bar icon tint and colour chosen by API level. The Activity and Fragment overloads
 * build an ImmersionBar, apply this style, run the caller's configure block and then call init().
 * The builder overload only applies the style and leaves init() to the caller.
 */
package io.openim.android.ouicore.utils

import android.app.Activity
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar

import io.openim.android.ouicore.R

/**
 * 统一管理 ImmersionBar 配置，避免业务代码重复设置。
 */
object ImmersionBarCompat {

    /** 对 Activity 应用沉浸式状态栏 + 导航栏适配 */
    fun apply(activity: AppCompatActivity, configure: ImmersionBar.() -> Unit = {}) {
        ImmersionBar.with(activity as Activity, false).apply {
            applyCommonSystemBars()
            // configure runs after the common setup, so any setting it changes overrides the
            // shared defaults.
            configure.invoke(this)
        }.init()
    }

    /** 对 Fragment 应用同样的配置（复用 Activity 的适配逻辑） */
    fun apply(fragment: Fragment, configure: ImmersionBar.() -> Unit = {}) {
        ImmersionBar.with(fragment, false).apply {
            applyCommonSystemBars()
            configure.invoke(this)
        }.init()
    }

    /** 直接传入 ImmersionBar 构建器，业务方可继续扩展 */
    fun apply(builder: ImmersionBar) {
        // No init() here; the style takes effect only once the caller initialises the builder.
        builder.applyCommonSystemBars()
    }

    /** 通用的状态栏 + 导航栏配置 */
    private fun ImmersionBar.applyCommonSystemBars(){
        statusBarDarkFont(true)
        transparentStatusBar()
        // From O on, dark navigation icons sit on the white colour resource; earlier versions use
        // light icons on the other colour resource.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //图标颜色 黑色
            navigationBarDarkIcon(true)
            navigationBarColor(R.color.color_FFFFFF)
        } else {
            //图标颜色 白色
            navigationBarDarkIcon(false)
            navigationBarColor(R.color.color_50000000)
        }
    }
}

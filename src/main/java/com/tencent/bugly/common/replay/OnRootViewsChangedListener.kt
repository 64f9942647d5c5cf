package com.tencent.bugly.common.replay

import android.view.View

/**
 * 应用窗口的根 View 加入（added 为 true）或移除
 */
fun interface OnRootViewsChangedListener {
    fun onRootViewsChanged(root: View, added: Boolean)
}

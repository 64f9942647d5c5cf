package com.tencent.bugly.common.replay

import android.annotation.SuppressLint
import android.view.View
import com.tencent.rmonitor.common.logger.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监视应用的窗口根 View：把 WindowManagerGlobal 记根 View 的列表换成一个加入 / 移除时通知监听者的列表
 */
class RootViewsSpy private constructor() {

    private val listeners = CopyOnWriteArrayList<OnRootViewsChangedListener>()

    fun getListeners(): MutableList<OnRootViewsChangedListener> = listeners

    private inner class SpyList(initial: List<View>) : ArrayList<View>(initial) {
        override fun add(element: View): Boolean {
            listeners.forEach { it.onRootViewsChanged(element, true) }
            return super.add(element)
        }

        override fun removeAt(index: Int): View {
            val removed = super.removeAt(index)
            listeners.forEach { it.onRootViewsChanged(removed, false) }
            return removed
        }

        override fun remove(element: View): Boolean {
            val removed = super.remove(element)
            if (removed) {
                listeners.forEach { it.onRootViewsChanged(element, false) }
            }
            return removed
        }
    }

    companion object {
        private const val TAG = "Bugly_Replay"

        @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
        fun install(): RootViewsSpy {
            val spy = RootViewsSpy()
            try {
                val globalClass = Class.forName("android.view.WindowManagerGlobal")
                val global = globalClass.getMethod("getInstance").invoke(null)
                val viewsField = globalClass.getDeclaredField("mViews")
                viewsField.isAccessible = true
                synchronized(global!!) {
                    @Suppress("UNCHECKED_CAST")
                    val current = viewsField.get(global) as? List<View> ?: emptyList()
                    viewsField.set(global, spy.SpyList(current))
                }
            } catch (t: Throwable) {
                Logger.exception(TAG, t)
            }
            return spy
        }
    }
}

package com.tencent.rdelivery.monitor

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听应用前后台切换，需在主线程创建
 */
class AppStateMonitor {

    interface AppStateChangeListener {
        fun onForeground()

        fun onBackground()
    }

    private val listeners = CopyOnWriteArrayList<AppStateChangeListener>()

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                listeners.forEach { it.onForeground() }
            }

            override fun onStop(owner: LifecycleOwner) {
                listeners.forEach { it.onBackground() }
            }
        })
    }

    fun addListener(listener: AppStateChangeListener) {
        listeners.add(listener)
    }
}

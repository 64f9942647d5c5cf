package com.tencent.rmonitor.common.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import org.json.JSONArray
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听 Activity 生命周期，分发给已注册的回调，并记录最近的页面操作
 */
object LifecycleCallback : Application.ActivityLifecycleCallbacks {

    private const val MAX_OPERATION_LOG = 20

    private val callbacks = CopyOnWriteArrayList<IActivityStateCallback>()
    private val operationLog = ArrayList<String>()
    private var startedCount = 0
    private var application: Application? = null

    @JvmStatic
    fun init(app: Application) {
        if (application == null) {
            application = app
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    @JvmStatic
    fun register(callback: IActivityStateCallback?) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    @JvmStatic
    fun unRegister(callback: IActivityStateCallback?) {
        callbacks.remove(callback)
    }

    fun isCurrentForeground(): Boolean = startedCount > 0

    @JvmStatic
    fun isCurrentAppOnForeground(context: Context?): Boolean {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return isCurrentForeground()
        val pid = Process.myPid()
        return am.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: isCurrentForeground()
    }

    fun getOperationLogString(): List<String> = synchronized(operationLog) { ArrayList(operationLog) }

    fun getOperationLog(): JSONArray = JSONArray(getOperationLogString())

    private fun record(activity: Activity, event: String) {
        synchronized(operationLog) {
            operationLog.add("${System.currentTimeMillis()} ${activity.javaClass.name} $event")
            if (operationLog.size > MAX_OPERATION_LOG) {
                operationLog.removeAt(0)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        record(activity, "onCreate")
        callbacks.forEach { it.onCreate(activity) }
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        callbacks.forEach { it.onPostCreate(activity) }
    }

    override fun onActivityStarted(activity: Activity) {
        record(activity, "onStart")
        if (startedCount++ == 0) {
            callbacks.forEach { it.onForeground() }
        }
        callbacks.forEach { it.onStart(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        record(activity, "onResume")
        lastResumeActivityRef = WeakReference(activity)
        callbacks.forEach { it.onResume(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        record(activity, "onPause")
        callbacks.forEach { it.onPause(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        record(activity, "onStop")
        callbacks.forEach { it.onStop(activity) }
        if (--startedCount == 0) {
            callbacks.forEach { it.onBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        record(activity, "onDestroy")
        callbacks.forEach { it.onDestroy(activity) }
    }

    /** 最近一次 onResume 的页面 */
    private var lastResumeActivityRef: WeakReference<Activity>? = null

    fun getLastResumeActivityRef(): Reference<Activity>? = lastResumeActivityRef
}

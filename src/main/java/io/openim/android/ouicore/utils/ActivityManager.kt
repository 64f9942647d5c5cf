package io.openim.android.ouicore.utils

import android.app.Activity

/** 已打开页面的栈（由基类 Activity 在创建/销毁时维护）。 */
object ActivityManager {
    private val activityStack = ArrayList<Activity>()

    @Synchronized
    fun push(activity: Activity) {
        activityStack.remove(activity)
        activityStack.add(activity)
    }

    @Synchronized
    fun remove(activity: Activity) {
        activityStack.remove(activity)
    }

    @Synchronized
    fun getActivityStack(): List<Activity?> = ArrayList(activityStack)

    /** 关闭除指定类以外的所有页面 */
    fun finishAllExceptActivity(vararg keep: Class<*>?) {
        for (activity in getActivityStack()) {
            if (activity == null || keep.any { it == activity.javaClass }) continue
            if (!activity.isFinishing) activity.finish()
        }
    }
}

package com.tencent.rmonitor.common.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Debug
import android.os.Process

/**
 * 当前进程信息
 */
object AppInfo {

    private var processName: String? = null

    @JvmStatic
    fun obtainProcessName(context: Context?): String {
        processName?.let { return it }
        val name = Application.getProcessName() ?: (context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        processName = name
        return name ?: ""
    }

    /** 当前进程的 PSS，单位 KB */
    @JvmStatic
    fun getPssMemory(): Long = Debug.getPss()
}

/*
 * Filters requested monitor names through the current config and checks that the app holds both
 * system permissions listed in sysPermissionsNeeded.
 */
package com.tencent.rmonitor.manager

import apkmanager.stringen.v1.StringDecoder

import com.tencent.bugly.proguard.DeviceUtil
import com.tencent.rmonitor.base.config.ConfigProxy
import com.tencent.rmonitor.base.meta.BaseInfo

class EnvironmentChecker {

    private val sysPermissionsNeeded = arrayOf(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())

    /**
     * 根据配置过滤给定的监控项列表
     */
    fun checkConfigs(monitorList: List<String>): List<String> {
        return ConfigProxy.config.filterMonitorList(monitorList)
    }

    /**
     * 检查必要权限
     */
    fun checkSysPermission(): Boolean {
        // Without an app from BaseInfo the check cannot run and reports false.
        BaseInfo.app?.let { app ->
            return DeviceUtil.hasPermissions(app, sysPermissionsNeeded)
        }

        return false
    }
}

package com.tencent.rmonitor.common.util

import android.content.Context

/**
 * 应用版本号与构建 uuid：优先使用业务设置的值
 */
object AppVersionHelper {

    private var rdmUuid: String = ""
    private var productVersion: String = ""

    fun setRdmUuid(uuid: String?) {
        rdmUuid = uuid ?: ""
    }

    fun setProductVersion(version: String?) {
        productVersion = version ?: ""
    }

    fun checkAndGetUuid(context: Context?): String = rdmUuid

    fun checkAndGetAppVersion(context: Context?): String {
        if (productVersion.isNotEmpty() || context == null) {
            return productVersion
        }
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}

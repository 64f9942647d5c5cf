package com.telrotro.shybase.net.classic

/**
 * 标在 Service 方法上，控制成功响应的网络日志是否上传：
 * [enable] 开关，[limitLength] 日志长度上限，[interval] 同一路径两次上传的最小间隔（毫秒，Long.MAX_VALUE 为不限）。
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UploadLogService(
    val enable: Boolean = false,
    val limitLength: Int = Int.MAX_VALUE,
    val interval: Long = Long.MAX_VALUE,
)

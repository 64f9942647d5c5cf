package io.openim.android.ouicore.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 时间格式化 */
object TimeUtil {
    /** 按 [pattern] 格式化毫秒时间戳 */
    fun getTime(millis: Long, pattern: String?): String {
        val p = if (pattern.isNullOrEmpty()) "yyyy-MM-dd HH:mm" else pattern
        return SimpleDateFormat(p, Locale.getDefault()).format(Date(millis))
    }

    /** 秒数转 mm:ss（满一小时为 h:mm:ss） */
    fun secondsToMmSs(seconds: Long): String {
        val s = maxOf(0L, seconds)
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
        else String.format(Locale.US, "%02d:%02d", m, sec)
    }
}

package io.openim.android.ouicore.utils

import java.util.Locale

/** 字节数换算 */
object ByteUtil {
    /** 字节数转可读大小（B / KB / MB / GB） */
    fun bytes2kb(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var size = bytes.coerceAtLeast(0).toDouble()
        var i = 0
        while (size >= 1024 && i < units.size - 1) {
            size /= 1024
            i++
        }
        return if (i == 0) "${bytes.coerceAtLeast(0)}B" else String.format(Locale.US, "%.2f%s", size, units[i])
    }
}

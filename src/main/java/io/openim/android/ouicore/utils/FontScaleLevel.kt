package io.openim.android.ouicore.utils

/** App 内字体大小档位（与系统字体设置无关） */
enum class FontScaleLevel(val key: String, val scale: Float) {
    NORMAL("normal", 1.0f),
    LARGE("large", 1.15f);

    companion object {
        fun fromKey(key: String?): FontScaleLevel = entries.firstOrNull { it.key == key } ?: NORMAL
    }
}

/*
 * Collects text in one SpannableStringBuilder, and each styled append marks only the characters it
 * added. Every append returns the same builder, so calls chain. build hands back that live
 * builder, so later appends also change text already returned.
 */
package io.openim.android.ouicore.utils

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/**
 * 富文本构建工具类
 */
class RichTextBuilder {
    private val builder = SpannableStringBuilder()

    /**
     * 添加普通文本（无样式）
     */
    fun append(text: String): RichTextBuilder {
        builder.append(text)
        return this
    }

    /**
     * 添加带样式的文本
     * @param text 文本内容
     * @param textSize 字体大小（sp）
     * @param color 文字颜色
     * @param bold 是否加粗
     * @param italic 是否斜体
     * @param underline 是否下划线
     */
    fun append(
        text: String,
        textSize: Float? = null,
        color: Int? = null,
        bold: Boolean = false,
        italic: Boolean = false,
        underline: Boolean = false
    ): RichTextBuilder {
        // Span bounds are read before and after the append; an empty text gives equal bounds.
        val spanStart = builder.length
        builder.append(text)
        val spanEnd = builder.length

        // 设置字体大小
        if (textSize != null) {
            // Converts sp to pixels with the system display metrics and truncates; e.g. 14 sp at
            // scaledDensity 2.0 gives 28 px.
            val sizeInPx = (textSize * android.content.res.Resources.getSystem().displayMetrics.scaledDensity).toInt()
            // EXCLUSIVE_EXCLUSIVE keeps later appended text from inheriting this span.
            builder.setSpan(AbsoluteSizeSpan(sizeInPx), spanStart, spanEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置颜色
        if (color != null) {
            builder.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置加粗和斜体
        val styleFlags = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        if (styleFlags != Typeface.NORMAL) {
            builder.setSpan(StyleSpan(styleFlags), spanStart, spanEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置下划线
        if (underline) {
            builder.setSpan(UnderlineSpan(), spanStart, spanEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return this
    }

    /**
     * 构建最终的富文本
     */
    fun build(): CharSequence {
        return builder
    }
}

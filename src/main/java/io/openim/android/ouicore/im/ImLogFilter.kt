package io.openim.android.ouicore.im

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan

/** IM 日志查看：按级别与关键字筛选行，高亮关键字。 */
object ImLogFilter {
    enum class Level(val tags: List<String>) {
        ALL(emptyList()),
        ERROR(listOf(" E ", "ERROR", "[E]", "level=error")),
        WARN(listOf(" W ", "WARN", "[W]", "level=warn")),
        INFO(listOf(" I ", "INFO", "[I]", "level=info")),
    }

    class Result(val text: String, val matchedLines: Int, val totalLines: Int)

    fun filter(raw: String, level: Level, keyword: String): Result {
        val lines = raw.lines()
        val matched = lines.filter { line ->
            (level == Level.ALL || level.tags.any { line.contains(it, ignoreCase = true) }) &&
                (keyword.isEmpty() || line.contains(keyword, ignoreCase = true))
        }
        return Result(matched.joinToString("\n"), matched.size, lines.size)
    }

    fun highlightKeyword(text: String, keyword: String, color: Int): CharSequence {
        if (keyword.isEmpty()) return text
        val spannable = SpannableString(text)
        var from = text.indexOf(keyword, 0, ignoreCase = true)
        while (from >= 0) {
            spannable.setSpan(BackgroundColorSpan(color), from, from + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = text.indexOf(keyword, from + keyword.length, ignoreCase = true)
        }
        return spannable
    }
}

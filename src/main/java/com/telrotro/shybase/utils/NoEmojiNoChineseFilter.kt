/*
 * Android InputFilter that rebuilds each edit from the inserted characters, dropping those the
 * constructor flags block. It can also trim leading whitespace when the text is inserted at the
 * start of the field.
 */
package com.telrotro.shybase.utils

import android.text.InputFilter
import android.text.Spanned

import apkmanager.stringen.v1.StringDecoder

/**
 * 禁止中文/Emoji/换行/全为空格等
 */
class NoEmojiNoChineseFilter(
    private val blockChinese: Boolean = true,
    private val blockEmoji: Boolean = true,
    private val blockLeadingSpace: Boolean = true,
    private val blockNewline: Boolean = true,
    private val blockAllSpaces: Boolean = true,
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Returning null keeps an empty or null source as is, so deletions pass through untouched.
        if (source.isNullOrEmpty()) return null

        val sb = StringBuilder()
        for (i in start until end) {
            val c = source[i]

            if (blockChinese && c.code in 0x4E00..0x9FFF) continue
            // Characters outside the BMP arrive as surrogate pairs, and each half has type
            // SURROGATE, so both halves are dropped and the whole pair is removed.
            if (blockEmoji && Character.getType(c) == Character.SURROGATE.toInt()) continue
            if (blockNewline && (c == '\n' || c == '\r')) continue
            if (blockAllSpaces && c == ' ') continue

            sb.append(c)
        }

        val result = sb.toString()

        // 输入位于开头时去掉前导空白
        if (blockLeadingSpace) {
            if (dstart == 0 && result.startsWith(StringDecoder._se_v1("").intern())) {
                return result.trimStart()
            }
        }

        return result
    }
}

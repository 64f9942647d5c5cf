/*
 * Masks sensitive values in a text by running it through five case-insensitive regular expressions
 * in a fixed sequence, each replaceAll feeding its output to the next. The patterns are compiled
 * once, when the object is first used, so filter only matches and substitutes and keeps no state
 * between calls.
 */
package com.telrotro.shybase.bugly

import apkmanager.stringen.v1.StringDecoder

import java.util.regex.Pattern

/**
 * 脱敏规则：替换敏感字段值。
 */
object SensitiveInfoFilter {

    private val TOKEN_HEADER = Pattern.compile(StringDecoder._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_PASSWORD = Pattern.compile(StringDecoder._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_ID_CARD = Pattern.compile(StringDecoder._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_PHONE = Pattern.compile(StringDecoder._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_REAL_NAME = Pattern.compile(StringDecoder._se_v1("").intern(), Pattern.CASE_INSENSITIVE)

    fun filter(content: String): String {
        var result = content
        // The token-header pattern gets its own replacement text, while the four JSON field
        // patterns below all share a single replacement.
        result = TOKEN_HEADER.matcher(result).replaceAll(StringDecoder._se_v1("").intern())
        val replacement = StringDecoder._se_v1("").intern()
        result = JSON_PASSWORD.matcher(result).replaceAll(replacement)
        result = JSON_ID_CARD.matcher(result).replaceAll(replacement)
        result = JSON_PHONE.matcher(result).replaceAll(replacement)
        result = JSON_REAL_NAME.matcher(result).replaceAll(replacement)
        return result
    }
}

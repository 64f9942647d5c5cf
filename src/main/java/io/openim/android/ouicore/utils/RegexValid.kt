/*
 * Checks strings against regular expressions decoded by StringDecoder at runtime: all digits, API
 * host, email, password and phone number. The email pattern is compiled once, when the object is
 * first used, and then reused. The other checks compile their pattern on every call.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder

import java.util.regex.Pattern

object RegexValid {
    private const val EMAIL_REGEX = ""
    private val pattern = Pattern.compile(StringDecoder._se_v1("").intern())

    /**
     * 是否全数字
     *
     */
    fun isAllNumber(content: String): Boolean {
        val regex = Regex(StringDecoder._se_v1("").intern())
        return regex.matches(content)
    }

    fun isValidApiHost(host: String?): Boolean {
        // A null or empty host fails at once, and a host containing any of the four decoded
        // substrings is rejected even if it would match the final pattern.
        if (host.isNullOrEmpty()) return false
        if (host.contains(StringDecoder._se_v1("").intern()) ||
            host.contains(StringDecoder._se_v1("").intern()) ||
            host.contains(StringDecoder._se_v1("").intern()) ||
            host.contains(StringDecoder._se_v1("").intern())
        ) {
            return false
        }
        return Regex(StringDecoder._se_v1("").intern()).matches(host)
    }

    /**
     * 是否合法邮箱
     *
     */
    fun isValidEmail(email: String): Boolean {
        return pattern.matcher(email).matches()
    }

    /**
     * 是否合法密码
     *
     */
    fun isValidPassword(password: String): Boolean {
        val pattern = Pattern.compile(StringDecoder._se_v1("").intern())
        return pattern.matcher(password).matches()
    }

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        val trimmed = phoneNumber.trim()
        // Whitespace is trimmed before matching, so a blank number fails without reaching the
        // pattern.
        if (trimmed.isEmpty()) return false
        val pattern = Pattern.compile(StringDecoder._se_v1("").intern())
        return pattern.matcher(trimmed).matches()
    }
}

/*
 * Checks passwords and names against regex patterns that are decoded on each call. isPwd uses the
 * strict rule unless it is given a Context whose config_password_require_letter_and_digit resource
 * is false.
 */
package com.telrotro.shybase.utils

import android.content.Context

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.R

import java.util.regex.Pattern

object VerifyUtils {
    private fun checkPwdLenient(pwd: String): Boolean {
        if (pwd.isEmpty() || pwd.length !in 6..20) return false
        val regex = StringDecoder._se_v1("").intern()
        return Pattern.compile(regex).matcher(pwd).matches()
    }

    private fun checkPwdStrict(pwd: String): Boolean {
        if (pwd.isEmpty()) return false
        val lengthValid = pwd.length in 8..20
        // The strict check passes only when the length is 8..20, either of the first two patterns
        // is found somewhere, and the third pattern is found too. The lenient check instead needs
        // a length of 6..20 and a full match.
        val hasAnyPattern = findRegex(pwd, StringDecoder._se_v1("").intern()) || findRegex(pwd, StringDecoder._se_v1("").intern())
        val hasRequiredPattern = findRegex(pwd, StringDecoder._se_v1("").intern())
        return lengthValid && hasAnyPattern && hasRequiredPattern
    }

    private fun findRegex(text: String, regex: String): Boolean {
        return Pattern.compile(regex).matcher(text).find()
    }

    fun checkName(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        // Only the first character is tested, so "a!!" is judged by "a" alone.
        val first = name.take(1)
        val firstCharRegex = StringDecoder._se_v1("").intern()
        val alternativeRegex = StringDecoder._se_v1("").intern()
        return findRegex(first, firstCharRegex) || findRegex(first, alternativeRegex)
    }

    @JvmOverloads
    fun isPwd(pwdStr: String, context: Context? = null): Boolean {
        val strictPolicy = if (context != null) context.resources.getBoolean(R.bool.config_password_require_letter_and_digit) else true
        return if (strictPolicy) checkPwdStrict(pwdStr) else checkPwdLenient(pwdStr)
    }
}

/*
 * Checks ID card numbers. normalize strips characters with a regex and uppercases the rest, and
 * the result is valid if it fully matches either of two patterns.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H9b2be54f

object IdCardNumberRules {
    private val idCard18 = Regex(H9b2be54f._se_v1("").intern())
    private val idCard19WithX = Regex(H9b2be54f._se_v1("").intern())

    fun normalize(raw: String): String =
        raw.replace(Regex(H9b2be54f._se_v1("").intern()), "").uppercase()

    fun isValid(raw: String): Boolean = isNormalizedValid(normalize(raw))

    /**
     * This expects input that has already been through normalize.
     */
    fun isNormalizedValid(value: String): Boolean =
        idCard18.matches(value) || idCard19WithX.matches(value)
}

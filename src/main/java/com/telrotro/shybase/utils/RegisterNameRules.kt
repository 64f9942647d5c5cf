/*
 * Accepts a name only if it fully matches the decoded pattern and contains at least one character
 * in U+4E00..U+9FFF.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.StringDecoder

/** 注册昵称规则 */
object RegisterNameRules {
    private val hanAndInterpunct = Regex(StringDecoder._se_v1("").intern())

    fun isHanAndInterpunctOnly(name: String): Boolean {
        if (!hanAndInterpunct.matches(name)) return false
        return name.any { it in '\u4e00'..'\u9fff' }
    }
}

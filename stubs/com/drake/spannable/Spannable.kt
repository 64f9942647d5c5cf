// Stand-in for drake spannable (com.drake.spannable, not served): appends text carrying the given span(s).
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

fun CharSequence.addSpan(text: CharSequence, what: Any? = null): CharSequence {
    val builder = this as? SpannableStringBuilder ?: SpannableStringBuilder(this)
    val start = builder.length
    builder.append(text)
    val spans = when (what) {
        null -> emptyList<Any>()
        is Array<*> -> what.filterNotNull()
        else -> listOf(what)
    }
    spans.forEach { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return builder
}

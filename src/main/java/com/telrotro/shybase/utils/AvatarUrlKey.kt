package com.telrotro.shybase.utils

import android.net.Uri
import apkmanager.stringen.v1.H9b2be54f

/**
 * Strips the query (and, for matching schemes, the fragment) so that the same avatar
 * gets the same key regardless of volatile URL parameters.
 */
fun String.avatarUrlStableKey(): String {
    val trimmed = this.trim()
    if (trimmed.isEmpty()) {
        return trimmed
    }
    return try {
        val uri = Uri.parse(trimmed)
        val scheme = uri.scheme?.lowercase()
        if (scheme == H9b2be54f._se_v1("").intern() || scheme == H9b2be54f._se_v1("").intern()) {
            uri.buildUpon()
                .query(null)
                .fragment(null)
                .build()
                .toString()
        } else {
            trimmed.substringBefore('?').trim()
        }
    } catch (e: Exception) {
        trimmed.substringBefore('?').trim()
    }
}

@JvmName("avatarUrlStableKeyOf")
fun avatarUrlStableKey(url: String): String = url.avatarUrlStableKey()

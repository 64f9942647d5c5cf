package com.telrotro.shybase.utils

import android.content.SharedPreferences
import java.lang.reflect.Method
import okhttp3.Request

/**
 * The app's hidden string literals are blank at run time. These two helpers let a call go on where a blank name
 * would otherwise throw: a method is then found by its parameter types alone, and a header without a name is not sent
 * (OkHttp rejects an empty header name).
 */
fun Class<*>.methodOf(name: String, vararg params: Class<*>): Method =
    if (name.isNotEmpty()) getMethod(name, *params) else methods.first { it.parameterTypes.contentEquals(params) }

fun Class<*>.declaredMethodOf(name: String, vararg params: Class<*>): Method =
    if (name.isNotEmpty()) getDeclaredMethod(name, *params) else declaredMethods.first { it.parameterTypes.contentEquals(params) }

fun Request.Builder.headerIfNamed(name: String, value: String): Request.Builder =
    if (name.isEmpty()) this else header(name, value)

/** A blank (hidden) prefix is no prefix: it matches nothing, where startsWith("") would match every string. */
fun String.startsWithNamed(prefix: String, ignoreCase: Boolean = false): Boolean =
    prefix.isNotEmpty() && startsWith(prefix, ignoreCase)

/** A blank (hidden) part is no part: it is found in no string, where contains("") would find it in every string. */
fun String.containsNamed(part: String, ignoreCase: Boolean = false): Boolean =
    part.isNotEmpty() && contains(part, ignoreCase)

/** A system service by its (hidden) name; a blank name is looked up by the service's type instead. */
fun android.content.Context.systemServiceOf(name: String, type: Class<*>): Any? =
    if (name.isNotEmpty()) getSystemService(name) else getSystemService(type)

/** The blank (hidden) keys of a preferences file are all one entry, which may hold another type: then the default. */
fun SharedPreferences.booleanOr(key: String, default: Boolean): Boolean = all[key] as? Boolean ?: default

/** A blank (hidden) colour string names no colour (Color.parseColor rejects it): then [default]. */
fun colorOr(text: String, default: Int): Int = if (text.isEmpty()) default else android.graphics.Color.parseColor(text)

/*
 * Builds log tags by appending a fixed piece from H9b2be54f._se_v1 and an extra string to a base
 * tag. Every other function here only forwards to appendExtraTag, so a change there changes all
 * tags.
 */
@file:JvmName("LoggerKt")

package com.tencent.rdelivery.util

import apkmanager.stringen.v1.H9b2be54f

fun String.appendExtraTag(extraStr: String?): String {
    // A null extra returns the receiver unchanged.
    if (extraStr != null) {
        return "$this${H9b2be54f._se_v1("").intern()}$extraStr"
    }
    return this
}

fun buildLogTag(tag: String, extraStr: String?): String = tag.appendExtraTag(extraStr)

fun buildTag(tag: String, extraStr: String?): String = tag.appendExtraTag(extraStr)

fun logTag(tag: String, extraStr: String?): String = tag.appendExtraTag(extraStr)

/**
 * Needed because this extension and the top-level logTag(String, String?) would otherwise compile
 * to the same static JVM signature in LoggerKt.
 */
@JvmName("logTagExt")
fun String.logTag(extraStr: String?): String = appendExtraTag(extraStr)

fun String.makeTag(extraStr: String?): String = appendExtraTag(extraStr)

fun String.tagWithExtra(extraStr: String?): String = appendExtraTag(extraStr)

@file:JvmName("LoggerKt")

package com.tencent.rdelivery.util

import apkmanager.stringen.v1.H9b2be54f

fun String.appendExtraTag(extraStr: String?): String {
    if (extraStr != null) {
        return "$this${H9b2be54f._se_v1("").intern()}$extraStr"
    }
    return this
}

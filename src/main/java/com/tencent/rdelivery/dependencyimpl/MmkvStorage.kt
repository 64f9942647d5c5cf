package com.tencent.rdelivery.dependencyimpl

import com.tencent.mmkv.MMKV

fun initMMKV(rootDir: String) {
    MMKV.initialize(rootDir)
}

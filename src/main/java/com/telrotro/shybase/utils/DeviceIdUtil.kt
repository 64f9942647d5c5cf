package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H9b2be54f
import java.util.UUID

object DeviceIdUtil {
    private const val KEY = ""

    // Returns the stored device id, creating and persisting a random one on first use.
    fun getDeviceId(): String {
        val key = H9b2be54f._se_v1("").intern()
        var id = MMKVUtil.getString(key, "").orEmpty()
        if (id.isBlank()) {
            id = UUID.randomUUID().toString()
            MMKVUtil.putString(key, id)
        }
        return id
    }
}

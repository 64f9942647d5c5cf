/*
 * Supplies device identity values: a persistent device id and a readable device name.
 * getDeviceUuid first returns any id cached in SharedPreferencesUtil. Otherwise it reads a value
 * from Settings.Secure, or uses a random UUID when that is empty, and caches the result so later
 * calls return the same id.
 */
package com.telrotro.app.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.utils.SharedPreferencesUtil
import java.util.Locale
import java.util.UUID

/**
 * 设备信息工具：Android ID、UUID、设备名等。
 */
object DeviceInfoUtil {

    private const val KEY_DEVICE_UUID = ""

    fun getDeviceUuid(context: Context?): String {
        // A null context yields an empty string and nothing is cached.
        context ?: return ""
        val sp = SharedPreferencesUtil.get(context)
        H9b2be54f._se_v1("").intern().let { key ->
            val cached = sp.getString(key)
            if (!TextUtils.isEmpty(cached)) return cached!!
            @Suppress("HardwareIds")
            var androidId = Settings.Secure.getString(
                context.contentResolver,
                H9b2be54f._se_v1("").intern(),
            )
            if (TextUtils.isEmpty(androidId)) androidId = UUID.randomUUID().toString()
            sp.setCache(key, androidId)
            return androidId
        }
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        if (TextUtils.isEmpty(manufacturer)) return model
        if (TextUtils.isEmpty(model)) return manufacturer
        // If the model already starts with the manufacturer, ignoring case, only the model is
        // returned; otherwise the manufacturer, a separator and the model are joined.
        return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
            model
        } else {
            manufacturer + H9b2be54f._se_v1("").intern() + model
        }
    }

    fun getDeviceModel(): String = Build.MODEL
}

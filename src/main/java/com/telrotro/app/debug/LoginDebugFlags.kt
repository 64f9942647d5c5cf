/*
 * Holds login debug switches. Two volatile in-memory flags simulate IM failures. A one-shot
 * SharedPreferences marker schedules a server-error screen for the next Splash entry and is
 * cleared as soon as it is read.
 */
package com.telrotro.app.debug

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.booleanOr

object LoginDebugFlags {

    @Volatile
    var simulateImSdkStackError: Boolean = false

    @Volatile
    var simulateImLoginFailure: Boolean = false

    /** 标记下次进入 Splash 时展示服务异常；消费一次后清除。 */
    private const val KEY_SIMULATE_SPLASH_SERVER_ERROR_ONCE = ""

    private const val PREFS = ""

    /**
     * apply() writes asynchronously, so the marker may reach disk slightly after this returns.
     */
    fun scheduleSplashServerErrorOnce(context: Context) {
        context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), true)
            .apply()
    }

    /** @return true 表示本次应展示服务异常 UI */
    fun consumeSplashServerErrorOnce(context: Context): Boolean {
        val p = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
        val key = StringDecoder._se_v1("").intern()
        // If the marker is absent or false, nothing is removed and the caller shows the normal UI.
        if (!p.booleanOr(key, false)) return false
        // commit() removes the marker synchronously before true is returned, so the error screen
        // is shown for only one Splash entry.
        p.edit().remove(key).commit()
        return true
    }
}

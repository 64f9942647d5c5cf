/*
 * Remembers one link per log file in private shared preferences. getCachedLink and saveLink share
 * buildKey, so a stored link is found only while the file keeps the same path, size and
 * modification time; a changed file misses the cache.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.content.SharedPreferences
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.base.BaseApp
import java.io.File

object ImLogUploadCache {
    private const val PREF_NAME = "im_log_upload_cache"

    private fun prefs(): SharedPreferences? {
        return BaseApp.inst().getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
    }

    fun hasCachedLink(file: File?): Boolean {
        return getCachedLink(file) != null
    }

    fun getCachedLink(file: File?): String? {
        if (file == null || !file.isFile) return null
        val sp = prefs()
        val cached = if (sp != null) sp.getString(buildKey(file), null) else null
        // An empty stored value counts as no link, matching saveLink's refusal to store empty
        // links.
        return if (cached == null || cached.isEmpty()) null else cached
    }

    fun saveLink(file: File?, link: String?) {
        if (file == null || !file.isFile || link == null || link.isEmpty()) return
        val sp = prefs()
        if (sp == null) return
        val editor = sp.edit()
        if (editor == null) return
        editor.putString(buildKey(file), link)?.apply()
    }

    // Key changes whenever the file's path, size or modification time changes
    private fun buildKey(file: File): String {
        val separator = StringDecoder._se_v1("").intern()
        return file.getAbsolutePath() + separator + file.length() + separator + file.lastModified()
    }
}

/*
 * Stores the font scale level in shared preferences and keeps a volatile copy in memory.
 * currentLevel reads preferences once and then returns the cached level. persist updates the cache
 * and the stored key, and warm loads the cache early.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import kotlin.math.abs

object FontScalePreference {

    @Volatile
    private var cached: FontScaleLevel? = null

    fun currentLevel(context: Context): FontScaleLevel {
        cached?.let { return it }
        val key = SharedPreferencesUtil.get(context)
            .getString(StringDecoder._se_v1("").intern())
        val resolved = FontScaleLevel.fromKey(key)
        cached = resolved
        return resolved
    }

    fun currentScale(context: Context): Float = currentLevel(context).scale

    /**
     * Before anything has been loaded, this returns the NORMAL scale.
     */
    fun cachedScaleOrDefault(): Float = cached?.scale ?: FontScaleLevel.NORMAL.scale

    fun persist(context: Context, level: FontScaleLevel) {
        cached = level
        SharedPreferencesUtil.get(context)
            .setCache(StringDecoder._se_v1("").intern(), level.key)
    }

    fun warm(context: Context) {
        currentLevel(context)
    }

    fun scale(context: Context?): Float =
        context?.let { currentScale(it) } ?: cachedScaleOrDefault()

    /**
     * For example, 1.0 and 1.0005 differ by 0.0005, which is under 0.001, so they match; 1.0 and
     * 1.002 do not.
     */
    fun matches(current: Float, target: Float): Boolean = abs(current - target) < SCALE_EPSILON

    private const val SCALE_EPSILON = 0.001f
}

/*
 * Reports image-load failures at most once for each distinct failure during a process. report
 * returns early when either of two user IDs in extraInfo passes Constants.isGfUser. It then builds
 * a dedup key from the scene, URL, exception class and message, and stops if that key was already
 * seen. Otherwise it collects the scene, URL, message, cached user uid and extraInfo into an
 * ordered map, logs it when ImDebugFlags.glideLogEnabled is set, and passes it to
 * BuglyCatchReporter.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.bugly.BuglyCatchReporter
import com.telrotro.shybase.cache.UserCache

import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog

import java.util.concurrent.ConcurrentHashMap

object ImageLoadReporter {
    // Each distinct failure is reported only once per process
    private val reportedKeys = ConcurrentHashMap.newKeySet<String>()

    fun report(
        scene: String,
        url: String?,
        throwable: Throwable?,
        extraInfo: Map<String, String?>? = null
    ) {
        val tag = H9b2be54f._se_v1("").intern()
        val firstUserId = extraInfo?.get(H9b2be54f._se_v1("").intern())
        if (!firstUserId.isNullOrBlank() && Constants.isGfUser(firstUserId)) return
        val secondUserId = extraInfo?.get(H9b2be54f._se_v1("").intern())
        if (!secondUserId.isNullOrBlank() && Constants.isGfUser(secondUserId)) return
        // A blank scene gets a default value, so the key and the report always carry a scene.
        val safeScene = scene.ifBlank { H9b2be54f._se_v1("").intern() }
        val safeUrl = url.orEmpty()
        // A null throwable gives an empty type and message, so failures without a throwable share
        // one key per scene and URL.
        val exceptionType = throwable?.javaClass?.name.orEmpty()
        val errorMessage = throwable?.message.orEmpty()
        val separator = H9b2be54f._se_v1("").intern()
        val dedupKey = buildString {
            append(safeScene)
            append(separator)
            append(safeUrl)
            append(separator)
            append(exceptionType)
            append(separator)
            append(errorMessage)
        }
        // add on the concurrent set is atomic, so only the first caller with a key goes on. The
        // key is kept even if reporting then throws, and the set is never cleared.
        if (!reportedKeys.add(dedupKey)) return

        try {
            // The insertion order puts the common fields first, and extraInfo entries added
            // afterwards can overwrite a common field that has the same key.
            val commonInfo = linkedMapOf<String?, String?>(
                H9b2be54f._se_v1("").intern() to safeScene,
                H9b2be54f._se_v1("").intern() to safeUrl,
                H9b2be54f._se_v1("").intern() to (throwable?.message.orEmpty()),
                H9b2be54f._se_v1("").intern() to (UserCache.getInstance().user?.uid.orEmpty()),
            )
            extraInfo?.let { commonInfo.putAll(it) }
            if (ImDebugFlags.glideLogEnabled) {
                XLog.e(
                    tag,
                    H9b2be54f._se_v1("").intern() + safeScene + H9b2be54f._se_v1("").intern() + safeUrl +
                        H9b2be54f._se_v1("").intern() + errorMessage +
                        H9b2be54f._se_v1("").intern() + commonInfo,
                    throwable
                )
            }

            val prefixMsg = H9b2be54f._se_v1("").intern() + safeScene
            val finalExtraMsg = BuglyCatchReporter.buildExtraMsg(
                prefixMsg,
                commonInfo.mapKeys { it.key.orEmpty() }.mapValues { it.value.orEmpty() }
            )
            BuglyCatchReporter.report(
                throwable ?: Exception(H9b2be54f._se_v1("").intern()),
                finalExtraMsg
            )
        } catch (e: Exception) {
            // Failures while reporting are logged only when the flag is on; otherwise they pass
            // silently.
            if (ImDebugFlags.glideLogEnabled) {
                XLog.e(tag, H9b2be54f._se_v1("").intern() + safeScene, e)
            }
        }
    }
}

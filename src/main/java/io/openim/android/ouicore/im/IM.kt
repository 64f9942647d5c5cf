/*
 * Initializes the OpenIM SDK once for each effective API host and keeps the SDK's log directory
 * within age and size limits. initSdk always moves the work onto the main thread. A background
 * caller blocks for up to 60 seconds in runInitSdkOnMainThread. Under initLock it compares the
 * current host with initializedApiHost to decide whether to skip or redo the init. Before calling
 * OpenIMClient.initSDK it prepares the temp directory, checks the URLs with validateInitConfig and
 * prepares the pruned log directory with ensureLogDir. Only a successful init records the host,
 * sets sdkInitialized and initializes IMEvent.
 */
package io.openim.android.ouicore.im

import android.app.Application
import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.InitConfig
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/// OpenIM SDK 的初始化与 IMSDK 日志目录管理
object IM {
    private const val TAG = ""
    private const val LOG_DIR_NAME = ""
    private const val LOG_RETENTION_DAYS = 3
    /**
     * 50 MiB, which is 52,428,800 bytes, the upper bound on the summed size of top-level files
     * kept in the log directory.
     */
    private val LOG_DIR_MAX_BYTES = 50L * 1024 * 1024

    /**
     * Volatile so that isInitialized, which reads without the lock, sees the value written under
     * initLock on the main thread.
     */
    @Volatile
    private var sdkInitialized = false

    /**
     * Host used by the last successful init; initSdk compares it with the current effective host
     * to decide whether to re-initialize.
     */
    @Volatile
    private var initializedApiHost: String? = null
    /**
     * Guards the check-then-init sequence so that two calls cannot both run initSDK.
     */
    private val initLock = Any()

    /**  IMSDK 底层用日志目录 **/
    private fun ensureLogDir(app: Application): File {
        val dir = File(app.filesDir, H9b2be54f._se_v1("").intern())
        if (!dir.exists()) dir.mkdirs()
        // Pruning runs on every init, because each init calls ensureLogDir.
        pruneOpenImLogs(dir)
        return dir
    }

    /**
     * 删除超过保留天数的文件，再按修改时间从旧到新删除，直到目录总大小不超过上限
     */
    private fun pruneOpenImLogs(logDir: File) {
        // Returns without doing anything if the directory cannot be listed or holds no plain
        // files; subdirectories are never touched.
        val files = logDir.listFiles()?.filter { it.isFile } ?: return
        if (files.isEmpty()) return

        // With 3 retention days the cutoff is 259,200,000 ms before now.
        val cutoffMs = System.currentTimeMillis() - LOG_RETENTION_DAYS * 24L * 60L * 60L * 1000L
        var deleted = 0
        for (f in files) {
            if (f.lastModified() < cutoffMs) {
                if (f.delete()) deleted++
            }
        }

        // Lists the directory again so that files removed by the age pass do not count toward the
        // size total.
        val files2 = logDir.listFiles()?.filter { it.isFile } ?: return
        var total = files2.sumOf { it.length() }
        if (total > LOG_DIR_MAX_BYTES) {
            // Deletes the oldest files first: with 60 MiB in total and a 12 MiB oldest file, one
            // deletion leaves 48 MiB and the loop stops. A file whose delete fails stays, and
            // total is not reduced.
            val sorted = files2.sortedBy { it.lastModified() }
            for (f in sorted) {
                if (total <= LOG_DIR_MAX_BYTES) break
                val len = f.length()
                if (f.delete()) {
                    total -= len
                    deleted++
                }
            }
        }
        if (deleted > 0) {
            XLog.i(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + deleted + H9b2be54f._se_v1("").intern() + total
            )
        }
    }

    private fun runInitSdkOnMainThread(doInit: () -> Boolean): Boolean {
        // On the main thread the init runs directly, because waiting on the main looper from
        // itself would never finish.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return doInit()
        }
        val ok = AtomicBoolean(false)
        val latch = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                ok.set(doInit())
            } catch (e: Exception) {
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e)
                ok.set(false)
            } finally {
                latch.countDown()
            }
        }
        // After the 60-second timeout this returns false, but the posted block is not cancelled
        // and may still run later.
        if (!latch.await(60, TimeUnit.SECONDS)) {
            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            return false
        }
        return ok.get()
    }

    private fun validateInitConfig(
        apiHost: String,
        apiUrl: String,
        wsUrl: String,
        storageDir: String,
    ): String? {
        // Returns the first failing reason; null means every check passed.
        if (apiHost.isBlank()) return H9b2be54f._se_v1("").intern()
        if (storageDir.isBlank()) return H9b2be54f._se_v1("").intern()
        val apiPrefix = H9b2be54f._se_v1("").intern()
        val apiStartsWithPrefix = apiUrl.startsWith(apiPrefix, ignoreCase = true)
        val apiError = H9b2be54f._se_v1("").intern()
        if (!apiStartsWithPrefix) {
            return apiError + apiUrl
        }
        // Rejects a URL that has nothing left after its required prefix and an optional following
        // segment are removed.
        if (apiUrl.removePrefix(apiPrefix).removePrefix(H9b2be54f._se_v1("").intern()).isBlank()) {
            return apiError + apiUrl
        }
        val wsPrefix = H9b2be54f._se_v1("").intern()
        val wsStartsWithPrefix = wsUrl.startsWith(wsPrefix, ignoreCase = true)
        val wsError = H9b2be54f._se_v1("").intern()
        if (!wsStartsWithPrefix) {
            return wsError + wsUrl
        }
        if (wsUrl.removePrefix(wsPrefix).removePrefix(H9b2be54f._se_v1("").intern()).isBlank()) {
            return wsError + wsUrl
        }
        return null
    }

    fun getStorageDir(): String {
        return BaseApp.inst().filesDir.absolutePath
    }

    /** OpenIM 用日志文件路径 **/
    fun getLogFilePath(): String {
        return getStorageDir() + File.separator + H9b2be54f._se_v1("").intern()
    }

    /**
     * 初始化 OpenIM SDK；已初始化且会话地址未变时直接返回 true，地址变更时重新初始化
     */
    fun initSdk(app: Application, isDebug: Boolean, isLogStandardOutputEnabled: Boolean = isDebug): Boolean {
        val invalidConfigMessage = H9b2be54f._se_v1("").intern()
        val configMessage = H9b2be54f._se_v1("").intern()
        val hostChangedMessage = H9b2be54f._se_v1("").intern()
        val alreadyInitializedMessage = H9b2be54f._se_v1("").intern()
        // 非主线程调用时整个初始化交给主线程：持 initLock 等待主线程执行 initSDK 时，主线程上同时调用 initSdk 会阻塞在锁上
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Runs initSdk again on the main thread, where it takes the synchronized path below.
            return runInitSdkOnMainThread { initSdk(app, isDebug, isLogStandardOutputEnabled) }
        }
        synchronized(initLock) {
            val effectiveApiHost = AppEndpointHosts.getEffectiveApiHost()
            if (sdkInitialized) {
                if (initializedApiHost == effectiveApiHost) {
                    XLog.d(TAG, alreadyInitializedMessage + effectiveApiHost)
                    return true
                }
                XLog.w(
                    H9b2be54f._se_v1("").intern(),
                    hostChangedMessage + initializedApiHost + H9b2be54f._se_v1("").intern() +
                        effectiveApiHost + H9b2be54f._se_v1("").intern()
                )
                // The flag is cleared before re-initializing, so a failed re-init leaves the SDK
                // reported as not initialized.
                sdkInitialized = false
            }
            // 须在 initSDK 之前准备临时目录
            ImSqliteCompat.ensureTempDir(app)
            val apiUrl = AppEndpoints.imApiUrl
            val wsUrl = AppEndpoints.imWsUrl
            val storageDir = getStorageDir()
            val invalidReason = validateInitConfig(effectiveApiHost, apiUrl, wsUrl, storageDir)
            // An invalid config returns false without calling the SDK, and the earlier initialized
            // state stays cleared.
            if (invalidReason != null) {
                XLog.e(TAG, invalidConfigMessage + invalidReason)
                return false
            }
            XLog.d(
                H9b2be54f._se_v1("").intern(),
                configMessage + isDebug + H9b2be54f._se_v1("").intern() + effectiveApiHost +
                    H9b2be54f._se_v1("").intern() + apiUrl + H9b2be54f._se_v1("").intern() + wsUrl +
                    H9b2be54f._se_v1("").intern() + storageDir
            )
            val svrConf = InitConfig(apiUrl, wsUrl, storageDir)
            svrConf.logFilePath = ensureLogDir(app).absolutePath
            // 调试与正式包使用相同的日志级别
            if (isDebug) {
                svrConf.logLevel = 2
            } else {
                svrConf.logLevel = 2
            }
            // Standard-output logging is on only when isDebug and the flag are both true.
            svrConf.isLogStandardOutput = isDebug && isLogStandardOutputEnabled
            val ok = OpenIMClient.getInstance().initSDK(app, svrConf, IMEvent.getInstance().connListener)
            // State is recorded only on success, so a later call retries after a failure.
            if (ok) {
                sdkInitialized = true
                initializedApiHost = effectiveApiHost
                IMEvent.getInstance().init()
                XLog.i(TAG, H9b2be54f._se_v1("").intern())
            } else {
                XLog.e(TAG, H9b2be54f._se_v1("").intern())
            }
            return ok
        }
    }

    /**
     * Lock-free read that relies on the volatile field.
     */
    fun isInitialized(): Boolean = sdkInitialized
}

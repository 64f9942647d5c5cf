/*
 * Drives screen-replay capture through one shared instance. On first use it reads a remote
 * ReplayConfig flag, registers for app lifecycle events and installs a RootViewsSpy. While
 * recording, a ScreenshotRecorder is bound to the newest live root view, and a self-rescheduling
 * runnable on the dump thread asks it to capture at the configured frame rate. Each captured
 * bitmap comes back through the recorder callback and is stored in ReplayCache on the dump thread,
 * with a timestamp and the top scene. Pause, resume and stop only reach a recorder once start has
 * created one.
 */
package com.tencent.bugly.common.replay

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

import apkmanager.stringen.v1.StringDecoder

import com.tencent.bugly.common.replay.tool.gracefullyShutdown
import com.tencent.bugly.common.replay.tool.MainLooperHandler
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.bugly.proguard.SdkInfoRecorder
import com.tencent.bugly.proguard.SceneManager
import com.tencent.bugly.proguard.ReplayConfig
import com.tencent.bugly.proguard.ClosableLock
import com.tencent.rmonitor.base.config.ConfigRegistry
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback
import com.tencent.rmonitor.common.logger.Logger

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Foreground and background events map to resume and pause; root-view changes rebind the recorder.
 */
class BuglyReplayManager private constructor(private val options:BuglyReplayOptions):IReplay, OnRootViewsChangedListener,
    IActivityStateCallback {
    /**
     * Set once init has read the config and registered callbacks, so later public calls skip init.
     */
    private var initialize  = false
    /**
     * 用户在统一侧是否开启了本功能
     */
    private var enableThisTime = false

    /**
     * Lets start build a recorder only once until stop resets it.
     */
    private val isRecording = AtomicBoolean(false)

    /**
     * Held in the order the views were added, so the last live entry is the view the recorder
     * should follow.
     */
    private val rootViews = arrayListOf<WeakReference<View>>()

    private val rootViewsLock = ClosableLock()

    private var rootViewsSpy: RootViewsSpy? = null

    private var recorder: ScreenshotRecorder? = null

    private var recorderConfig: ScreenshotRecorderConfig? = null

    private val capturer: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor(RecorderExecutorServiceThreadFactory())
    }

    private val mainLooperHandler = MainLooperHandler()

    private val replayCache = ReplayCache(options)

    fun getBuglyReplayOptions(): BuglyReplayOptions {
        return options
    }

    fun isInitialize(): Boolean {
        return initialize
    }

    /**
     * enableThisTime is only ever switched on here, so a config that is missing or disabled leaves
     * every public method returning early after a warning. The spy is installed only if none
     * exists yet.
     */
    private fun init() {
        if(initialize) {
            return
        }
        val replayConfig = ConfigRegistry.Companion.getInstance().getConfig<Any>(StringDecoder._se_v1("").intern())
        if(replayConfig is ReplayConfig) {
            //根据配置中的 Enabled 字段判断该服务是否开启
            val enabled: Boolean = replayConfig.getEnabled()
            if(enabled) {
                enableThisTime = true
            }
        }
        LifecycleCallback.register(this)
        if(rootViewsSpy == null) {
            rootViewsSpy = RootViewsSpy.install()
        }
        initialize = true
    }

    override fun close() {
        if(!initialize) {
            init()
        }
        if(!enableThisTime) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return
        }
        // Stops root-view notifications before stop clears the bound views, so a late add cannot
        // rebind a recorder that is being closed.
        rootViewsSpy?.let {
            //如果当前这个实例是rootViewsSpy可变列表当中的，就移除
            if (rootViewsSpy!!.getListeners().contains(this)) {
                rootViewsSpy?.getListeners()?.remove(this)
            }
        }
       stop()
        capturer.gracefullyShutdown()
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    override fun onBackground() {
        pause()
    }

    override fun onCreate(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onForeground() {
        resume()
    }

    override fun onPause(activity: Activity) {
    }



    override fun onPostCreate(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    /**
     * Runs under rootViewsLock, as stop does, so adding and clearing never interleave. For
     * example, if A then B are added, B is bound last. Removing B unbinds it, drops its entry and
     * rebinds A, because A is now the last live entry.
     */
    override fun onRootViewsChanged(root: View, added: Boolean) {
        rootViewsLock.lock().use {
            if(added) {
                rootViews.add(WeakReference(root))
                recorder?.bind(root)
            } else {
                recorder?.unbind(root)
                rootViews.removeAll {
                    it.get() == root
                }
                rootViews.lastOrNull()?.get()?.let {
                    if(root!= it) {
                        recorder?.bind(it)
                    }
                }
            }
        }
    }

    override fun onStart(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun pause() {
        if(!initialize) {
            init()
        }
        if(!enableThisTime) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return
        }
        // Cancelling the runnable also ends its self-rescheduling chain, so no capture runs while
        // paused.
        recorder?.pause()
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    override fun resume() {
        if(!initialize) {
            init()
        }
        if(!enableThisTime) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return
        }
        recorder?.resume()
        // Cancels before rescheduling, so repeated resumes leave a single capture chain, which
        // starts after 100 ms.
        ThreadManager.cancelFromDumpThread(periodicRunnable)
        ThreadManager.runInDumpThread(periodicRunnable, 100)
    }

    override fun start() {
        if(!initialize) {
            init()
        }
        if(!enableThisTime) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return
        }
        // getAndSet returns the old value, so a second start while recording returns without
        // building another recorder.
        if(isRecording.getAndSet(true)) {
            return
        }
        recorderConfig = ScreenshotRecorderConfig.from(SdkInfoRecorder.getContext(), options)
        // The recorder gets its own single-thread executor from the same daemon thread factory,
        // separate from capturer.
        recorder = ScreenshotRecorder(
            recorderConfig!!,
            options,
            mainLooperHandler,
            Executors.newSingleThreadScheduledExecutor(RecorderExecutorServiceThreadFactory()),
            screenshotRecorderCallback
        )
        ThreadManager.cancelFromDumpThread(periodicRunnable)
        ThreadManager.runInDumpThread(periodicRunnable, 100)

        rootViewsSpy?.let {
            if(!rootViewsSpy!!.getListeners().contains(this)) {
                rootViewsSpy?.getListeners()?.add(this)
            }
        }
        // If start runs while the app is in the background, the recorder is paused at once. A
        // later onForeground then resumes it.
        if(!LifecycleCallback.isCurrentAppOnForeground(SdkInfoRecorder.getContext())) {
            recorder?.pause()
        }
    }

    //截图数据,发数据
    private val screenshotRecorderCallback = object:ScreenshotRecorderCallback {

        // The bitmap is recycled only after addFrame has run on the dump thread, and only when the
        // recorder says it may be.
        override fun onScreenshotRecorded(bitmap: Bitmap, shouldRecycle: Boolean) {
            ThreadManager.runInDumpThread(Runnable {
                Logger.v(
                    StringDecoder._se_v1("").intern(),
                    "${StringDecoder._se_v1("").intern()}${bitmap.width}${StringDecoder._se_v1("").intern()}${bitmap.height}"
                )
                replayCache.addFrame(
                    bitmap,
                    System.currentTimeMillis(),
                    SceneManager.getTopSceneOrActivity()
                )
                if(shouldRecycle) {
                    bitmap.recycle()
                }
            })
        }

        override fun onScreenshotRecorded(screenshot: File, frameTimestamp: Long) {
        }

    }

    override fun stop() {
        if(!initialize) {
            init()
        }
        if(!enableThisTime) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return
        }
        //unbind
        rootViewsLock.lock().use {
            for(rootView in rootViews) {
                recorder?.unbind(rootView.get())
            }
            rootViews.clear()
        }
        recorder?.close()
        recorder = null
        isRecording.set(false)
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    //worker
    private val periodicRunnable = object:Runnable {
        override fun run() {
            recorder?.capture()
            // The delay uses integer division. A frame rate of 10 gives 100 ms, 3 gives 333 ms,
            // and with no config yet the delay is 1000 ms.
            ThreadManager.runInDumpThread(this, 1000 / (recorderConfig?.getFrameRate() ?: 1).toLong())
        }

    }

    companion object {
        private const val TAG = ""

        /**
         * Volatile, so the unlocked first read in getInstance sees a fully published instance.
         */
        @Volatile
        private var INSTANCE: BuglyReplayManager? = null

        /**
         * Returns null until getInstance(options) has run once.
         */
        fun getInstance(): BuglyReplayManager? = INSTANCE

        fun getInstance(options: BuglyReplayOptions):BuglyReplayManager {
            // Uses double-checked locking. Once an instance exists, options passed to later calls
            // are ignored.
            return INSTANCE ?: synchronized(this){
                INSTANCE ?: BuglyReplayManager(options).also{
                    INSTANCE = it
                }
            }
        }
    }

    //识别线程
    class RecorderExecutorServiceThreadFactory():ThreadFactory {
        /**
         * Incremented for each new thread, giving each thread a distinct numeric suffix in its
         * name.
         */
        private var cnt = 0

        override fun newThread(r: Runnable): Thread {
            return Thread(r, "${StringDecoder._se_v1("").intern()}${cnt++}").apply {
                // Daemon threads do not keep the process alive at exit.
                isDaemon = true
            }
        }


    }
}

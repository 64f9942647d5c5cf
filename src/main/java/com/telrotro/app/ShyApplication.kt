/*
 * Runs the app's cold start and keeps later SDK setup to a single run. attachBaseContext and
 * onCreate install endpoint hosts, request metadata, the session-reset hook, debug overrides and
 * the HTTP client on the main thread. launchEarlyImInit then starts a background coroutine that
 * bootstraps the release gateway host and initializes the IM SDK, while a parallel IO coroutine
 * fetches remote app config once that bootstrap signals completion. Three deferreds carry results
 * between these paths: releaseHostBootstrapDeferred gates config fetching, imInitDeferred lets
 * callers await IM init, and appConfigDeferred holds the prefetched config. ARouter setup is
 * posted to the next main-loop turn, the remaining SDKs start 1.5 s later, and flag-plus-lock
 * guards make repeated ensure calls initialize once.
 */
package com.telrotro.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialogx.DialogX
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.telrotro.app.debug.DebugApiAesKeyStore
import com.telrotro.app.debug.DebugApiEncryptStore
import com.telrotro.app.debug.DebugApiHostStore
import com.telrotro.app.debug.TeamDebugFlags
import com.telrotro.app.login.AccountSession
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.bugly.BuglyRemoteLogService
import com.telrotro.shybase.bugly.BuglyXLogReporter
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.facade.OuiCoreFacadeInstaller
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.utils.MMKVUtil
import com.tencent.bugly.library.Bugly
import com.tencent.bugly.library.BuglyBuilder
import com.tencent.bugly.library.BuglyCustomLog
import com.tencent.bugly.library.BuglyLogLevel
import com.tencent.rfix.entry.DefaultRFixApplicationLike
import com.tencent.rfix.lib.RFixInitializer
import com.tencent.rfix.lib.RFixParams
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider

import io.openim.android.ouicalling.config.CallingConfig
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.auth.AuthExpiredHandler
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.AppCrashHandler
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.im.ImSqliteCompat
import io.openim.android.ouicore.security.ChatApiAesKeyCodec
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.EmojiPickerCacheHelper
import io.openim.android.ouicore.utils.RemoteApiHostListSource
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.voice.SPlayer
import io.openim.android.sdk.listener.OnConnListener

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class ShyApplication : BaseApp() {

    /**
     * Computed once at construction by comparing two decoded values with case ignored. It gates
     * the debug API host, the debug override entries, the process restart, the IJK log level and
     * whether release-host bootstrap is awaited. It is separate from appDebuggableForLogging,
     * which reads the manifest flag.
     */
    private val isBuildDebug: Boolean = StringDecoder._se_v1("").intern().equals(
        StringDecoder._se_v1("").intern(),
        ignoreCase = true
    )

    /**
     * Volatile so the lock-free fast path in ensureBuglyInitialized sees a write made by another
     * thread.
     */
    @Volatile
    private var buglyInitialized = false

    private val buglyInitLock = Any()

    @Volatile
    private var arouterInitialized = false

    private val arouterInitLock = Any()

    @Volatile
    private var emojiInitialized = false

    private val emojiInitLock = Any()

    /**
     * Reads FLAG_DEBUGGABLE from the installed ApplicationInfo. It drives XLog verbosity, ARouter
     * debug mode, Bugly debug mode and loading of TeamDebugFlags, independently of isBuildDebug.
     */
    private fun appDebuggableForLogging(): Boolean =
        (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Completed exactly once, by the prefetch coroutine, with either the config or its exception.
     * It is never reset, so every later awaitAppConfig call sees that first outcome.
     */
    private val appConfigDeferred = CompletableDeferred<AppConfig>()
    /**
     * SupervisorJob keeps a failing child, such as the config fetch, from cancelling the IM init
     * or the flow observer that share this scope.
     */
    private val appInitScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Serializes the bootstrap-and-init body, so a relaunch after a failure cannot overlap an
     * attempt that is still running.
     */
    private val imInitMutex = Mutex()
    /**
     * Guards the check-and-set of imInitStarted together with any replacement of imInitDeferred,
     * so the two change as one step.
     */
    private val imInitLaunchLock = Any()
    @Volatile
    private var imInitDeferred = CompletableDeferred<Unit>()
    @Volatile
    private var imInitStarted = false
    /**
     * Completed when host bootstrap succeeds, when it fails, or when IM is already initialized.
     * Release-build config fetches wait on it.
     */
    private val releaseHostBootstrapDeferred = CompletableDeferred<Unit>()

    companion object {
        // Assigned in onCreate. Reading it before then throws
        // UninitializedPropertyAccessException.
        lateinit var inst: ShyApplication
    }

    override fun attachBaseContext(base: Context) {
        // Marked before super so startup timings start from the earliest point in the process.
        StartupTrace.markProcessAnchor()
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        super.attachBaseContext(base)
        // Runs after super because it needs the attached base context.
        ImSqliteCompat.ensureTempDir(this)
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        StartupTrace.phase(StringDecoder._se_v1("").intern())
    }

    override fun onCreate() {
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        super.onCreate()
        // Hosts must be installed before anything reads AppEndpoints, including ImHttp.init and
        // the config prefetch below.
        AppEndpointHosts.installFromApp(
            releaseHost = StringDecoder._se_v1("").intern(),
            debugHost = StringDecoder._se_v1("").intern(),
            useDebugApiHost = isBuildDebug,
        )
        RemoteApiHostListSource.installFromApp(
            url = StringDecoder._se_v1("").intern(),
            url2 = StringDecoder._se_v1("").intern(),
        )
        // The defaults here are a fixed version code of 113 with encryption enabled. The debug
        // overrides further down may replace the encryption flag and the AES key.
        AppRequestMeta.installFromApp(
            apiAppId = StringDecoder._se_v1("").intern(),
            applicationId = StringDecoder._se_v1("").intern(),
            versionName = StringDecoder._se_v1("").intern(),
            versionCode = 113,
            chatApiEncryptEnabled = true,
            chatApiAesKeyEnc = StringDecoder._se_v1("").intern(),
        )
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        OuiCoreFacadeInstaller.install()
        inst = this
        // Clears the user cache, system users and chat sessions on session reset so the next
        // account starts without the previous one's data.
        LoginManager.onSessionReset = {
            UserCache.instance.clear()
            SystemUserManager.clear()
            ChatSessionRegistry.clear()
        }
        // IM debug flags are always loaded; team debug flags load only for debuggable installs.
        ImDebugFlags.loadFromPersistedPrefs(this)
        if (appDebuggableForLogging()) {
            TeamDebugFlags.loadFromPersistedPrefs(this)
        }
        registerThirdPartyActivityCallbacks()
        XLog.setDebug(appDebuggableForLogging())
        setIJKLogLevel()
        // Auth expiry goes through offline(), which moves itself onto the main thread.
        AuthExpiredHandler.install { offline() }
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            // MMKV is initialized before the disk config cache and the debug stores are read
            // below.
            MMKVUtil.init(this)
        }
        // A cached config on disk lets AppConfigManager.snapshot() answer before any network call.
        if (AppConfigManager.loadDiskIfPresent()) {
            StartupTrace.phase(StringDecoder._se_v1("").intern())
        }
        if (isBuildDebug && isDebugApiHostEntryEnabled()) {
            DebugApiHostStore.read()?.let { AppEndpointHosts.customDebugHost = it }
        }
        // A null override means none is stored, so the default set by installFromApp stays.
        if (isDebugApiEncryptEntryEnabled()) {
            DebugApiEncryptStore.readOverride()?.let { enabled ->
                AppRequestMeta.chatApiEncryptEnabled = enabled
            }
        }
        if (isDebugApiAesKeyEntryEnabled()) {
            DebugApiAesKeyStore.read()?.let { AppRequestMeta.chatApiAesKey = it }
        }
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            // The HTTP client is set up before prefetchRemoteAppConfigEarly, whose coroutines
            // issue requests through it.
            ImHttp.init(appDebuggableForLogging())
            registerUserCurrentRefreshListener()
        }
        // Starts IM init and the config fetch in the background; onCreate does not wait for
        // either.
        prefetchRemoteAppConfigEarly()
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            DialogX.init(this)
        }
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            initFile()
        }
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            initController()
        }
        // Installed eagerly here. The call from runDeferredSdkInit then finds the flag set and
        // does nothing.
        ensureEmojiInstalled()
        // When a session is bootstrapped, IM init is launched but not awaited, then the cached
        // user is restored through UserLogic. A failure in that restore is logged rather than
        // thrown.
        ImSdkReadiness.setSessionBootstrap {
            ensureNetAndImSdkInitializedIfNeeded()
            runCatching {
                appViewModelProvider(this)
                    .get(UserLogic::class.java)
                    .loginCacheUser(null)
            }.onFailure { error ->
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), error)
            }
        }
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        // Posting defers ARouter setup until onCreate has returned. Code that needs routes sooner
        // can call ensureARouterInitialized directly.
        Handler(Looper.getMainLooper()).post {
            ensureARouterInitialized()
        }
        // Runs 1500 ms after onCreate on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            runDeferredSdkInit()
        }, 1500L)
        CallingConfig.initLiveKitLog(appDebuggableForLogging())
        StartupTrace.phase(StringDecoder._se_v1("").intern())
    }

    private fun registerThirdPartyActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Debug builds keep IJK error logs; other builds silence the player log.
     */
    private fun setIJKLogLevel() {
        if (isBuildDebug) IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR)
        else IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT)
    }

    /**
     * Picks credentials by isBuildDebug and stops early if either is blank. The user ID comes from
     * the login certificate, with a fallback when none is present. After Bugly.init it enables
     * three crash monitors, sets a custom-log cache of 30 * 1024 = 30720, routes XLog and ImHttp
     * logs to Bugly services, and installs AppCrashHandler last.
     */
    fun initBugly() {
        val appId: String
        val appKey: String
        if (isBuildDebug) {
            appId = ""
            appKey = ""
        } else {
            appId = StringDecoder._se_v1("").intern()
            appKey = StringDecoder._se_v1("").intern()
        }
        // Returning here leaves every remote reporter unset.
        if (appId.isBlank() || appKey.isBlank()) return
        val userId =
            LoginCertificate.resolve(this)?.userID?.takeIf { it.isNotBlank() } ?: StringDecoder._se_v1("").intern()
        XLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appId + StringDecoder._se_v1("").intern() + userId)
        val strategy = BuglyBuilder(appId, appKey).apply {
            serverHostType = StringDecoder._se_v1("").intern()
            uniqueId = DeviceInfoUtil.getDeviceUuid(this@ShyApplication)
            this.userId = userId
            deviceModel = Build.MODEL
            appVersion = StringDecoder._se_v1("").intern()
            buildNumber = StringDecoder._se_v1("").intern()
            enableAllThreadStackCrash = true
            enableAllThreadStackAnr = true
            enableCrashProtect = true
            debugMode = appDebuggableForLogging()
            val debuggable = appDebuggableForLogging()
            val channel = StringDecoder._se_v1("").intern()
            // Debuggable installs log at debug level and others at error level; both use the same
            // channel value.
            if (debuggable) {
                appVersionType = StringDecoder._se_v1("").intern()
                appChannel = channel
                logLevel = BuglyLogLevel.LEVEL_DEBUG
            } else {
                appVersionType = StringDecoder._se_v1("").intern()
                appChannel = channel
                logLevel = BuglyLogLevel.LEVEL_ERROR
            }
            initAppState = StringDecoder._se_v1("").intern()
        }
        Bugly.init(this, strategy)
        Bugly.setCrashMonitorAble(100, true)
        Bugly.setCrashMonitorAble(101, true)
        Bugly.setCrashMonitorAble(102, true)
        BuglyCustomLog.setCache(30 * 1024)
        XLog.setRemoteReporter(BuglyXLogReporter)
        XLog.setRemoteReportEnabled(true)
        ImHttp.setRemoteLogService(BuglyRemoteLogService)
        BuglyRemoteLogService.setEnabled(true)
        AppCrashHandler.install()
        buglyInitialized = true
    }

    /**
     * Double-checked: the first test skips the lock, and the second repeats it under the lock.
     * Both require remote reporting to be on as well, so if XLog remote reporting is off, a later
     * call runs initBugly again.
     */
    fun ensureBuglyInitialized() {
        if (buglyInitialized && XLog.isRemoteReportEnabled()) return
        synchronized(buglyInitLock) {
            if (buglyInitialized && XLog.isRemoteReportEnabled()) return
            StartupTrace.measure(StringDecoder._se_v1("").intern()) {
                initBugly()
            }
            buglyInitialized = true
        }
    }

    /** 网络栈与 IM SDK 初始化入口；也由 session bootstrap 回调调用，已初始化时直接返回 */
    fun ensureNetAndImSdkInitializedIfNeeded() {
        if (IM.isInitialized()) return
        StartupTrace.phase(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        launchEarlyImInit()
    }

    /**
     * Suspends until the current attempt completes. If that attempt failed, await rethrows its
     * exception.
     */
    suspend fun ensureNetAndImSdkInitializedAsync() {
        if (IM.isInitialized()) return
        launchEarlyImInit()
        imInitDeferred.await()
    }

    /**
     * Debug builds never wait. Release builds suspend until the bootstrap has succeeded or failed.
     */
    private suspend fun awaitReleaseHostBootstrap() {
        if (isBuildDebug) return
        releaseHostBootstrapDeferred.await()
    }

    fun restartProcessForDebugHostChange() {
        restartProcessForDebugTools()
    }

    /** 仅调试构建：重新拉起启动页并结束当前进程 */
    fun restartProcessForDebugTools() {
        if (!isBuildDebug) return
        // If there is no launch intent, the method returns without killing the process.
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        // NEW_TASK with CLEAR_TASK starts a fresh task. The kill follows startActivity so the
        // launcher intent starts a new process.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        Process.killProcess(Process.myPid())
    }

    /**
     * 冷启动提前拉取远端配置；失败可重试 [fetchAppConfigWithRemoteHostFallback]。
     */
    private fun prefetchRemoteAppConfigEarly() {
        // IM init is launched first because its host bootstrap completes the deferred this
        // coroutine waits on. Without it, a release build would stay suspended in
        // awaitReleaseHostBootstrap.
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        launchEarlyImInit()
        appInitScope.launch(Dispatchers.IO) {
            val label = StringDecoder._se_v1("").intern()
            val start = SystemClock.elapsedRealtime()
            try {
                awaitReleaseHostBootstrap()
                val config = fetchAppConfigWithRemoteHostFallback()
                // elapsedRealtime is in milliseconds; it is unaffected by wall-clock changes.
                val elapsed = SystemClock.elapsedRealtime() - start
                AppConfigManager.apply(config)
                StartupTrace.phase(StringDecoder._se_v1("").intern(), label + elapsed + StringDecoder._se_v1("").intern())
                appConfigDeferred.complete(config)
            } catch (e: Exception) {
                val elapsed = SystemClock.elapsedRealtime() - start
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
                StartupTrace.phase(StringDecoder._se_v1("").intern(), label + elapsed + StringDecoder._se_v1("").intern() + e.message)
                appConfigDeferred.completeExceptionally(e)
            }
        }
    }

    /**
     * The whole check runs under the lock, with no fast path, so concurrent callers queue and only
     * the first initializes.
     */
    fun ensureARouterInitialized() {
        synchronized(arouterInitLock) {
            if (arouterInitialized) return
            StartupTrace.measure(StringDecoder._se_v1("").intern()) {
                if (appDebuggableForLogging()) {
                    ARouter.openLog()
                    ARouter.openDebug()
                }
                ARouter.init(this)
            }
            arouterInitialized = true
        }
    }

    /**
     * Tries sources in order: snapshot, then the awaited prefetch, then a direct fetch, then null.
     * For example, if a disk cache was loaded in onCreate, the cached config returns at once
     * without waiting. CancellationException is rethrown at each step so a cancelled caller stays
     * cancelled.
     */
    suspend fun resolveAppConfigOrNull(): AppConfig? {
        AppConfigManager.snapshot()?.let { return it }
        try {
            return awaitAppConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // 预取失败时改为直接拉取
        }
        return try {
            fetchAppConfigWithRemoteHostFallback()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
            null
        }
    }

    /**
     * Has no timeout: it suspends until the prefetch finishes and rethrows the prefetch's
     * exception.
     */
    suspend fun awaitAppConfig(): AppConfig = appConfigDeferred.await()

    private fun initFile() {
        buildDirectory(Constants.AUDIO_DIR)
        buildDirectory(Constants.VIDEO_DIR)
        buildDirectory(Constants.PICTURE_DIR)
        buildDirectory(Constants.file_DIR)
    }

    /**
     * Returns true when the path already exists, even as a file, or was created; initFile ignores
     * the result.
     */
    private fun buildDirectory(path: String): Boolean {
        val file = File(path)
        return file.exists() || file.mkdirs()
    }

    //offline
    private fun listenerIMOffline() {
        // Registered each time initIM runs. Kick-off, token expiry and token invalidation all lead
        // to offline(); connection progress events are ignored.
        IMEvent.instance.addConnListener(object : OnConnListener {
            override fun onConnecting() {}
            override fun onConnectSuccess() {}
            override fun onConnectFailed(code: Int, error: String) {}

            override fun onKickedOffline() {
                this@ShyApplication.offline()
            }

            override fun onUserTokenExpired() {
                this@ShyApplication.offline()
            }

            override fun onUserTokenInvalid(reason: String) {
                this@ShyApplication.offline()
            }
        })
    }

    /**
     * Safe to call from any thread because it re-posts itself to the main looper before logging
     * out.
     */
    fun offline() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { offline() }
            return
        }
        AccountSession.logoutToLogin(this)
    }

    private fun initController() {
        // Obtains the app-scoped UserLogic early so later lookups return the same instance.
        appViewModelProvider(this).get(UserLogic::class.java)
    }

    private fun initIM() {
        // A false result from initSdk is only logged; the offline listener is still registered.
        if (!IM.initSdk(this, false, false)) {
            XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        }
        listenerIMOffline()
    }

    private fun initRFix() {
        // Uses the logged-in UID when LoginManager has one, otherwise a fallback value.
        val userID = LoginManager.getInstance()?.getUid() ?: StringDecoder._se_v1("").intern()
        val params = RFixParams(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            .setDeviceManufacturer(Build.MANUFACTURER)
            .setDeviceModel(Build.MODEL)
            .setUserId(userID)
        RFixInitializer.initialize(
            DefaultRFixApplicationLike.createApplicationLike(
                this@ShyApplication
            ), params
        )
    }

    private fun registerUserCurrentRefreshListener() {
        // The observer lives in appInitScope, and only UserInfoUpdate events trigger a refresh.
        FlowEvent.observeForever(appInitScope, FlowBean::class.java) { bean ->
            if (bean.event == FlowType.UserInfoUpdate) {
                UserCurrentFetcher.refresh()
            }
        }
    }

    /** 在后台协程中完成发布域名引导与 IM 初始化，同一时间只启动一次 */
    private fun launchEarlyImInit() {
        // Three cases. If IM is already initialized, both deferreds are completed and the method
        // returns. If an attempt is in flight, it returns. Otherwise it marks an attempt as
        // started and, if the old deferred already completed (for example with a failure),
        // replaces it so new awaiters wait on this attempt.
        synchronized(imInitLaunchLock) {
            if (IM.isInitialized()) {
                completeReleaseHostBootstrap()
                if (!imInitDeferred.isCompleted) imInitDeferred.complete(Unit)
                return
            }
            if (imInitStarted) return
            imInitStarted = true
            if (imInitDeferred.isCompleted) imInitDeferred = CompletableDeferred()
        }
        appInitScope.launch {
            try {
                imInitMutex.withLock {
                    StartupTrace.measure(StringDecoder._se_v1("").intern()) {
                        ApiGatewayHostSwitcher.bootstrapReleaseHost()
                    }
                    // Release builds tell ImHttp about the switched host before anything else
                    // sends requests.
                    if (!isBuildDebug) ImHttp.notifyGatewayHostChanged()
                    // Completed before initNetAndSDKs, so the config fetch can proceed while the
                    // IM SDK is still initializing.
                    completeReleaseHostBootstrap()
                    if (!IM.isInitialized()) initNetAndSDKs()
                }
                if (!imInitDeferred.isCompleted) imInitDeferred.complete(Unit)
            } catch (e: Exception) {
                // Resetting the flag lets the next call retry. Completing the bootstrap deferred
                // keeps config fetches from hanging, and awaiters receive the exception.
                imInitStarted = false
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
                completeReleaseHostBootstrap()
                if (!imInitDeferred.isCompleted) imInitDeferred.completeExceptionally(e)
            }
        }
    }

    private fun completeReleaseHostBootstrap() {
        if (!releaseHostBootstrapDeferred.isCompleted) {
            releaseHostBootstrapDeferred.complete(Unit)
        }
    }

    /** 拉取配置；失败时尝试切换网关域名后重试，无法切换时抛出最后的异常 */
    private suspend fun CoroutineScope.fetchAppConfigWithHostRetryInternal(): AppConfig {
        if (isBuildDebug) return MineRepository.getConfig()
        awaitReleaseHostBootstrap()
        val traceLabel = StringDecoder._se_v1("").intern()
        var attempt = 0
        while (true) {
            attempt++
            ImHttp.notifyGatewayHostChanged()
            try {
                val config = MineRepository.getConfig()
                XLog.i(
                    traceLabel,
                    StringDecoder._se_v1("").intern() + attempt + StringDecoder._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost()
                )
                return config
            } catch (e: Exception) {
                XLog.w(
                    traceLabel,
                    StringDecoder._se_v1("").intern() + attempt + StringDecoder._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost() + StringDecoder._se_v1("").intern() + e.javaClass.simpleName + StringDecoder._se_v1("").intern() + e.message
                )
                if (!ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()) throw e
                StartupTrace.phase(StringDecoder._se_v1("").intern(), AppEndpoints.appAuthUrl)
            }
        }
    }

    /**
     * Each debug entry needs a debug build and its resource flag to both be true.
     */
    private fun isDebugApiHostEntryEnabled(): Boolean =
        isBuildDebug && resources.getBoolean(R.bool.feature_login_debug_api_host_entry)

    private fun isDebugApiEncryptEntryEnabled(): Boolean =
        isBuildDebug && resources.getBoolean(R.bool.feature_login_debug_api_encrypt_entry)

    private fun isDebugApiAesKeyEntryEnabled(): Boolean =
        isBuildDebug && resources.getBoolean(R.bool.feature_login_debug_api_aes_key_entry)

    /**
     * The input is trimmed; a null or blank key (for example "  ") clears the stored override and
     * restores the key unwrapped by ChatApiAesKeyCodec.
     */
    fun applyDebugAesKeyOverride(plainKey: String?) {
        if (!isDebugApiAesKeyEntryEnabled()) return
        val trimmed = plainKey?.trim()?.takeIf { it.isNotEmpty() }
        if (trimmed != null) {
            DebugApiAesKeyStore.save(trimmed)
            AppRequestMeta.chatApiAesKey = trimmed
        } else {
            DebugApiAesKeyStore.save(null)
            AppRequestMeta.chatApiAesKey = ChatApiAesKeyCodec.unwrap(StringDecoder._se_v1("").intern())
        }
    }

    /**
     * A blank or null host clears the override. ImHttp is notified after either branch so the next
     * requests use the effective host that is logged.
     */
    fun applyDebugApiHostOverride(host: String?) {
        if (!isDebugApiHostEntryEnabled()) return
        val trimmed = host?.trim()?.takeIf { it.isNotEmpty() }
        if (trimmed != null) {
            AppEndpointHosts.customDebugHost = trimmed
            DebugApiHostStore.save(trimmed)
        } else {
            DebugApiHostStore.save(null)
            AppEndpointHosts.customDebugHost = null
        }
        ImHttp.notifyGatewayHostChanged()
        XLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost())
    }

    /**
     * Runs on IO and returns the value of AppConfigManager.apply, so every successful fetch also
     * updates the shared config.
     */
    suspend fun fetchAppConfigWithRemoteHostFallback(): AppConfig = withContext(Dispatchers.IO) {
        AppConfigManager.apply(appInitScope.fetchAppConfigWithHostRetryInternal())
    }

    /** 初始化网络栈与 IM SDK */
    fun initNetAndSDKs() {
        val authUrl = AppEndpoints.appAuthUrl
        val wsUrl = AppEndpoints.imWsUrl
        val apiUrl = AppEndpoints.imApiUrl
        StartupTrace.phase(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + authUrl + StringDecoder._se_v1("").intern() + wsUrl + StringDecoder._se_v1("").intern() + apiUrl
        )
        ImHttp.notifyGatewayHostChanged()
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            initIM()
        }
        StartupTrace.phase(StringDecoder._se_v1("").intern())
    }

    /**
     * Uses the same double-checked pattern as Bugly, so the calls from onCreate and
     * runDeferredSdkInit install the provider only once.
     */
    private fun ensureEmojiInstalled() {
        if (emojiInitialized) return
        synchronized(emojiInitLock) {
            if (emojiInitialized) return
            StartupTrace.measure(StringDecoder._se_v1("").intern()) {
                EmojiPickerCacheHelper.ensureCacheDir(this)
                EmojiManager.install(GoogleEmojiProvider())
            }
            emojiInitialized = true
        }
    }

    /** 首帧后低优先级初始化：Bugly、Emoji、播放器、下拉刷新样式 */
    private fun runDeferredSdkInit() {
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        ensureBuglyInitialized()
        ensureEmojiInstalled()
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            SPlayer.init(this)
            SPlayer.instance()?.setCacheDirPath(Constants.AUDIO_DIR)
        }
        StartupTrace.measure(StringDecoder._se_v1("").intern()) {
            // The header is built with the application context and ignores the context passed in.
            // The footer uses the supplied context and allows load-more even when content does not
            // fill the view.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { _: Context, _: RefreshLayout -> MaterialHeader(this) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
                layout.setEnableLoadMoreWhenContentNotFull(true)
                ClassicsFooter(context)
            }
        }
        StartupTrace.phase(StringDecoder._se_v1("").intern())
    }
}

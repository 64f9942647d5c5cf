/*
 * Runs the launch screen through a chain of stages: loading app config, waiting for network and IM
 * SDK setup, optionally starting a background IM login for a cached user, then opening the main or
 * login screen. Each stage arms a main-thread watchdog whose delay comes from
 * SplashBootNotice.timeoutMs. If the watchdog fires or a step throws, showHangNotice cancels the
 * startup coroutine and replaces the progress view with a hang card that shows a code and a retry
 * button. A 20-second fallback covers the case where no watchdog was ever armed. The flags
 * timedOut, hangHandling, isStartupRunning and leaveSplashRequested gate re-entry and decide when
 * onStop finishes the activity.
 */
package com.telrotro.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.ActivitySplashBinding
import com.telrotro.app.debug.LoginDebugFlags
import com.telrotro.app.splash.SplashBootNotice
import com.telrotro.app.splash.SplashBootStage
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.ServerErrorDialog
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.ImLogViewerActivity
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.im.CrashDiagnosticLogger
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.im.StartupDiagnosticLogger
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.DeviceNetworkProbe
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 启动页：app 配置 + IM SDK 初始化 + 自动登录 + 路由跳转，各阶段由看门狗监控，超时展示卡顿提示。
 */
class SplashActivity : FixedFontScaleAppCompatActivity() {

    /**
     * Main-looper handler for both the stage watchdog and the monitor fallback, so their callbacks
     * touch views and flags on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Coroutine running runStartupFlow; it is cancelled before a new run, by showHangNotice and in
     * onDestroy.
     */
    private var startupJob: Job? = null
    private var watchdogRunnable: Runnable? = null
    private var monitorRunnable: Runnable? = null
    private var binding: ActivitySplashBinding? = null
    /**
     * Set by the first armWatchdog call; the monitor fallback reports MonitorNotRunning only while
     * this is still false.
     */
    private var watchdogArmed = false
    private var currentStage: SplashBootStage = SplashBootStage.WaitingSdkInit
    /**
     * Latch meaning a hang notice is up; progress updates, navigation and later startup steps
     * return early while it is set, and retryAfterHang clears it.
     */
    private var timedOut = false
    private var isStartupRunning = false
    /**
     * True from a navigation attempt until the screen stops; onStop finishes the splash only when
     * this is set.
     */
    private var leaveSplashRequested = false
    private var isRetryDialogShowing = false
    private var hangHandling = false
    /**
     * Holds the step the flow last reached; showHangNotice appends the stage code to it and logs
     * the result.
     */
    private var lastStartupFailPhase: String = StringDecoder._se_v1("").intern()

    override fun onCreate(savedInstanceState: Bundle?) {
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.btnSplashHangRetry?.click { retryAfterHang() }
        bindVersionLabels()
        bindSplashProgress(SplashBootStage.WaitingSdkInit)
        // Scheduled before the early returns below; the crash path cancels it, and the debug path
        // needs no cancel because showHangNotice sets timedOut, which makes the fallback a no-op.
        scheduleMonitorFallback()
        supportActionBar?.hide()
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        // When this case-insensitive check holds and consumeSplashServerErrorOnce returns true,
        // the AutoLogin hang notice is shown with a forced code and startup is skipped.
        if (StringDecoder._se_v1("").intern().equals(StringDecoder._se_v1("").intern(), ignoreCase = true) &&
            LoginDebugFlags.consumeSplashServerErrorOnce(applicationContext)
        ) {
            lastStartupFailPhase = ""
            showHangNotice(SplashBootStage.AutoLogin, StringDecoder._se_v1("").intern())
            return
        }
        // A pending crash record pauses startup behind a dialog; the fallback is cancelled because
        // no stage watchdog runs while the dialog waits for the user.
        if (CrashDiagnosticLogger.consumePending() != null) {
            cancelMonitorFallback()
            showCrashRecoverDialog()
            return
        }
        startStartupFlow()
    }

    private fun startStartupFlow() {
        // Lets only one flow run at a time; the flag is cleared in the coroutine's finally block
        // and by showHangNotice.
        if (isStartupRunning) return
        isStartupRunning = true
        leaveSplashRequested = false
        timedOut = false
        hangHandling = false
        hideHangNotice()
        // Armed before launching, so a hang notice can still appear if the coroutine never reaches
        // its first step.
        armWatchdog(SplashBootStage.WaitingSdkInit)
        startupJob?.cancel()
        startupJob = lifecycleScope.launch {
            try {
                runStartupFlow()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
                StartupTrace.phase(StringDecoder._se_v1("").intern(), e.message.orEmpty())
                // Network-type login failures are reported as AutoLogin, which lets showHangNotice
                // probe the network to refine the code; other errors keep the stage the watchdog
                // was on.
                val stage = if (SplashBootNotice.isNetworkLoginFailure(e)) {
                    SplashBootStage.AutoLogin
                } else {
                    currentStage
                }
                showHangNotice(stage)
            } finally {
                isStartupRunning = false
            }
        }
    }

    private suspend fun runStartupFlow() {
        val phase = StringDecoder._se_v1("").intern()
        val t0 = SystemClock.elapsedRealtime()
        val app = application as ShyApplication

        // SDK setup runs alongside config loading and is joined further down, so the two overlap
        // instead of running in sequence.
        val sdkInitJob = lifecycleScope.launch {
            app.ensureNetAndImSdkInitializedAsync()
        }
        if (AppConfigManager.hasAppliedConfig()) {
            lastStartupFailPhase = StringDecoder._se_v1("").intern()
            bindSplashProgress(SplashBootStage.WaitingSdkInit)
            StartupTrace.phase(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + (SystemClock.elapsedRealtime() - t0) + phase,
            )
        } else {
            lastStartupFailPhase = StringDecoder._se_v1("").intern()
            armWatchdog(SplashBootStage.Connecting)
            // Waits up to 15 s for config; on a timeout or any other exception it falls back to
            // fetchAppConfigWithRemoteHostFallback, and an exception from that fallback reaches
            // the catch in startStartupFlow.
            val config = try {
                withTimeout(CONFIG_AWAIT_TIMEOUT_MS) { app.awaitAppConfig() }
            } catch (e: TimeoutCancellationException) {
                StartupTrace.phase(StringDecoder._se_v1("").intern())
                lastStartupFailPhase = StringDecoder._se_v1("").intern()
                app.fetchAppConfigWithRemoteHostFallback()
            } catch (e: Exception) {
                StartupTrace.phase(StringDecoder._se_v1("").intern())
                lastStartupFailPhase = StringDecoder._se_v1("").intern()
                StartupDiagnosticLogger.w(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + e.message.orEmpty() + StringDecoder._se_v1("").intern()
                )
                app.fetchAppConfigWithRemoteHostFallback()
            }
            StartupTrace.phase(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + (SystemClock.elapsedRealtime() - t0) + phase,
            )
            lastStartupFailPhase = StringDecoder._se_v1("").intern()
            AppConfigManager.apply(config)
        }
        // Stops here if a hang notice appeared while config was loading, so the later steps and
        // navigation do not run behind the notice.
        if (timedOut) return
        lastStartupFailPhase = StringDecoder._se_v1("").intern()
        armWatchdog(SplashBootStage.WaitingSdkInit)
        // Suspends until the SDK setup launched above has finished.
        sdkInitJob.join()
        if (timedOut) return
        StartupTrace.phase(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())

        lastStartupFailPhase = StringDecoder._se_v1("").intern()
        app.ensureARouterInitialized()
        lastStartupFailPhase = StringDecoder._se_v1("").intern()
        // A silent reconnect is attempted only for a cached user whom IMUtil does not report as
        // logged in.
        val canSilentReconnect = application.appViewModelProvider()
            .get(UserLogic::class.java)
            .isCacheUser() && !IMUtil.isLogged()
        if (canSilentReconnect) {
            armWatchdog(SplashBootStage.AutoLogin)
            // Does not wait for the login; navigateToMain then re-arms the watchdog for navigation
            // and replaces this AutoLogin one, so a login failure surfaces through the handler in
            // kickoffImLoginIfCached.
            kickoffImLoginIfCached()
        }
        lastStartupFailPhase = StringDecoder._se_v1("").intern()
        navigateToMain()
    }

    private fun scheduleMonitorFallback() {
        cancelMonitorFallback()
        val runnable = Runnable {
            // Shows a notice only if no stage was ever armed and no hang notice is up; armWatchdog
            // cancels this runnable.
            if (!timedOut && !watchdogArmed) {
                showHangNotice(SplashBootStage.MonitorNotRunning)
            }
        }
        monitorRunnable = runnable
        mainHandler.postDelayed(runnable, 20000L)
    }

    private fun cancelMonitorFallback() {
        monitorRunnable?.let { mainHandler.removeCallbacks(it) }
        monitorRunnable = null
    }

    private fun armWatchdog(stage: SplashBootStage) {
        // Each call replaces the pending runnable, so only the latest stage's timeout counts;
        // arming Connecting and then WaitingSdkInit restarts the countdown with WaitingSdkInit's
        // delay.
        currentStage = stage
        watchdogArmed = true
        cancelMonitorFallback()
        bindSplashProgress(stage)
        cancelWatchdog()
        // Reads currentStage when it fires rather than the stage passed in, so later progress
        // updates change the stage that gets reported.
        val r = Runnable { showHangNotice(currentStage) }
        watchdogRunnable = r
        mainHandler.postDelayed(r, SplashBootNotice.timeoutMs(stage))
    }

    private fun cancelWatchdog() {
        watchdogRunnable?.let { mainHandler.removeCallbacks(it) }
        watchdogRunnable = null
    }

    private fun bindSplashProgress(stage: SplashBootStage) {
        // Frozen once a hang notice is up, so the stage shown and reused by retryAfterHang stays
        // the one that hung.
        if (timedOut) return
        currentStage = stage
        binding?.tvSplashProgress?.setText(SplashBootNotice.progressRes(stage))
    }

    private fun bindVersionLabels() {
        val b = binding ?: return
        val version = versionLabelText()
        b.tvSplashVersion.text = version
        b.tvSplashHangVersion.text = version
        b.tvSplashHangVersion.isVisible = version.isNotEmpty()
    }

    private fun versionLabelText(): String {
        val versionName = StringDecoder._se_v1("").intern().trim()
        // A blank version name gives an empty label, which hides the version line on the hang
        // card; otherwise both values fill splash_version_fmt.
        if (versionName.isEmpty()) return ""
        return getString(R.string.splash_version_fmt, versionName, StringDecoder._se_v1("").intern())
    }

    private fun hideHangNotice() {
        val b = binding ?: return
        b.cardSplashHang.isVisible = false
        b.layoutSplashProgress.isVisible = true
    }

    private fun showHangNotice(stage: SplashBootStage, forcedCode: String? = null) {
        // hangHandling and timedOut latch until retryAfterHang clears them, so competing triggers
        // (watchdog, caught exception, failed background login) produce a single notice.
        if (isFinishing || isDestroyed || hangHandling || timedOut) return
        hangHandling = true
        timedOut = true
        leaveSplashRequested = false
        currentStage = stage
        // Stops the startup coroutine and the watchdog so nothing keeps advancing behind the
        // notice.
        startupJob?.cancel()
        isStartupRunning = false
        cancelWatchdog()
        val code = SplashBootNotice.codeFor(stage)
        lastStartupFailPhase = StringDecoder._se_v1("").intern() + code
        StartupDiagnosticLogger.e(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + stage + StringDecoder._se_v1("").intern() + lastStartupFailPhase
        )
        // After onDestroy the binding is null; flags and logging are still updated, but no view is
        // changed.
        val b = binding ?: return
        b.layoutSplashProgress.isVisible = false
        b.cardSplashHang.isVisible = true
        b.tvSplashHangCode.text = getString(R.string.splash_hang_code_fmt, forcedCode ?: SplashBootNotice.codeFor(stage))
        if (forcedCode == null && stage == SplashBootStage.AutoLogin) {
            // 自动登录卡住时，后台探测网络与 API 主机，细化错误码
            lifecycleScope.launch {
                // The probe can take up to 3 s, so the binding is read again afterwards, and the
                // update is skipped if the activity is finishing or destroyed.
                val resolvedCode = resolveHangCode(stage)
                binding?.takeIf { !isFinishing && !isDestroyed }
                    ?.tvSplashHangCode
                    ?.text = getString(R.string.splash_hang_code_fmt, resolvedCode)
            }
        }
    }

    private suspend fun resolveHangCode(stage: SplashBootStage): String {
        // Only AutoLogin gets a refined code; it is built from whether the device is online and
        // whether the API host accepts a connection.
        if (stage != SplashBootStage.AutoLogin) return SplashBootNotice.codeFor(stage)
        val internet = DeviceNetworkProbe.isDeviceOnline(this)
        val api = probeApiHost()
        return SplashBootNotice.autoLoginHangCode(internet, api)
    }

    /**
     * Runs on the IO dispatcher. It only opens a plain TCP connection to port 443 with a 3000 ms
     * timeout. A blank host, or any failure such as a DNS error, a refused connection or a
     * timeout, returns false.
     */
    private suspend fun probeApiHost(): Boolean = withContext(Dispatchers.IO) {
        val host = AppEndpointHosts.getEffectiveApiHost().trim()
        if (host.isEmpty()) return@withContext false
        runCatching {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(host, 443), 3000)
            }
        }.isSuccess
    }

    private fun retryAfterHang() {
        val stage = currentStage
        // The latches are cleared first because bindSplashProgress returns early while timedOut is
        // set.
        timedOut = false
        hangHandling = false
        hideHangNotice()
        bindSplashProgress(stage)
        when (stage) {
            // For GoingLogin only the navigation is retried; every other stage reruns the whole
            // startup flow.
            SplashBootStage.GoingLogin -> navigateToMain()
            SplashBootStage.GoingHome,
            SplashBootStage.AutoLogin,
            SplashBootStage.LoadConversations,
            -> startStartupFlow()
            SplashBootStage.WaitingSdkInit,
            SplashBootStage.Connecting,
            SplashBootStage.MonitorNotRunning,
            -> startStartupFlow()
        }
    }

    private fun showCrashRecoverDialog() {
        // isRetryDialogShowing keeps a second dialog from stacking on the first.
        if (isFinishing || isDestroyed || isRetryDialogShowing) return
        isRetryDialogShowing = true
        val message = getString(
            R.string.splash_crash_message_fmt,
            DeviceInfoUtil.getDeviceUuid(applicationContext),
        )
        ServerErrorDialog.show(
            this,
            message,
            {
                // Clears the dialog latch before starting, so a later crash record can show the
                // dialog again.
                isRetryDialogShowing = false
                startStartupFlow()
            },
            {
                startActivity(Intent(this, ImLogViewerActivity::class.java))
            },
            getString(R.string.splash_crash_title),
            getString(R.string.splash_continue),
        )
    }

    /**
     * 对已缓存的用户，在后台静默提前发起一次 IM 登录，不阻塞主跳转。
     * 网络类失败时在主线程展示自动登录卡顿提示。
     */
    private fun kickoffImLoginIfCached() {
        val userLogic = application.appViewModelProvider().get(UserLogic::class.java)
        // Checks again the same condition as canSilentReconnect, so a direct call is a no-op for
        // guests or already logged-in users.
        if (!userLogic.isCacheUser() || IMUtil.isLogged()) return
        StartupTrace.phase(StringDecoder._se_v1("").intern())
        // The login runs on Default, so the failure handler posts to the main handler before
        // touching views; non-network failures are only logged.
        lifecycleScope.launch(Dispatchers.Default) {
            runCatching { userLogic.loginCacheUser() }
                .onFailure {
                    XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), it)
                    StartupTrace.phase(StringDecoder._se_v1("").intern(), it.message.orEmpty())
                    if (SplashBootNotice.isNetworkLoginFailure(it)) {
                        mainHandler.post { showHangNotice(SplashBootStage.AutoLogin) }
                    }
                }
        }
    }

    private fun navigateToMain() {
        if (timedOut) return
        val userLogic = application.appViewModelProvider().get(UserLogic::class.java)
        // A cached user goes to the main screen through the router, with MainActivity passed to
        // buildOr; anyone else goes to LoginActivity.
        val next = if (userLogic.isCacheUser()) {
            StringDecoder._se_v1("").intern()
        } else {
            StringDecoder._se_v1("").intern()
        }
        val navStage = if (userLogic.isCacheUser()) {
            SplashBootStage.GoingHome
        } else {
            SplashBootStage.GoingLogin
        }
        // This watchdog stays armed until onStop cancels it; if the new screen never covers the
        // splash in time, the hang notice appears for this stage.
        armWatchdog(navStage)
        StartupTrace.phase(StringDecoder._se_v1("").intern(), next)
        // Set before starting the activity so the onStop that follows finishes the splash.
        leaveSplashRequested = true
        try {
            if (userLogic.isCacheUser()) {
                ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), MainActivity::class.java).navigation()
                // Passing 0 and 0 turns off the transition animation.
                overridePendingTransition(0, 0)
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        } catch (e: Exception) {
            val phase = StringDecoder._se_v1("").intern()
            XLog.e(StringDecoder._se_v1("").intern(), phase, e)
            // Cleared so that onStop does not finish the splash while the hang notice is showing.
            leaveSplashRequested = false
            showHangNotice(navStage)
        }
    }

    override fun onStop() {
        super.onStop()
        // Returns early when no navigation was requested (for example, the user only backgrounded
        // the app), when a hang notice is up, or during a configuration change.
        if (!leaveSplashRequested || timedOut || isChangingConfigurations) return
        cancelWatchdog()
        if (!isFinishing) {
            finish()
        }
    }

    override fun onDestroy() {
        cancelWatchdog()
        cancelMonitorFallback()
        // Clearing the binding afterwards makes any late callbacks see null and skip their view
        // updates.
        startupJob?.cancel()
        binding = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = ""
        /**
         * Upper bound for awaitAppConfig before the remote-host fallback fetch is tried.
         */
        private const val CONFIG_AWAIT_TIMEOUT_MS = 15_000L
    }
}

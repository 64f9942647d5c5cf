/*
 * Maps each SplashBootStage to a timeout, a progress string resource and a notice code, and
 * decides whether a login error counts as a network failure. Each when over the stage has no else
 * branch, so adding a stage fails to compile until timeoutMs, progressRes and codeFor all handle
 * it. All timeouts are in milliseconds, and the per-host probe timeout is separate from the stage
 * table.
 */
package com.telrotro.app.splash

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R

/**
 * 启动期间各阶段（[SplashBootStage]）对应的超时、进度文案与提示码。
 */
object SplashBootNotice {

    /** 单个 host 探测超时（ms） */
    const val PROBE_TIMEOUT_MS = 3_000L

    /** MonitorNotRunning 阶段超时（ms） */
    const val MONITOR_TIMEOUT_MS = 20_000L

    /** WaitingSdkInit / Connecting 阶段超时（ms） */
    const val SDK_INIT_TIMEOUT_MS = 25_000L

    /** AutoLogin 阶段超时（ms） */
    const val AUTO_LOGIN_TIMEOUT_MS = 40_000L

    /** LoadConversations 阶段超时（ms） */
    const val CONVERSATIONS_TIMEOUT_MS = 15_000L

    /** GoingLogin / GoingHome 阶段超时（ms） */
    const val NAVIGATION_TIMEOUT_MS = 8_000L

    /**
     * Some stages share a budget: WaitingSdkInit and Connecting both get 25 s, and GoingLogin and
     * GoingHome both get 8 s. AutoLogin has the longest budget, at 40 s.
     */
    fun timeoutMs(stage: SplashBootStage): Long = when (stage) {
        SplashBootStage.WaitingSdkInit, SplashBootStage.Connecting -> SDK_INIT_TIMEOUT_MS
        SplashBootStage.MonitorNotRunning -> MONITOR_TIMEOUT_MS
        SplashBootStage.AutoLogin -> AUTO_LOGIN_TIMEOUT_MS
        SplashBootStage.LoadConversations -> CONVERSATIONS_TIMEOUT_MS
        SplashBootStage.GoingLogin, SplashBootStage.GoingHome -> NAVIGATION_TIMEOUT_MS
    }

    /**
     * 自动登录卡住时的提示码，按设备是否在线、是否有 host 可达区分。
     */
    fun autoLoginHangCode(
        deviceOnline: Boolean,
        anyHostReachable: Boolean,
    ): String = when {
        // The order of the checks matters, because an offline device wins over reachability. For
        // example, deviceOnline=false with anyHostReachable=true still returns this first code.
        !deviceOnline -> H9b2be54f._se_v1("").intern()
        !anyHostReachable -> H9b2be54f._se_v1("").intern()
        else -> H9b2be54f._se_v1("").intern()
    }

    /**
     * WaitingSdkInit and MonitorNotRunning both show the starting text, so the user sees no
     * difference between these two stages.
     */
    fun progressRes(stage: SplashBootStage): Int = when (stage) {
        SplashBootStage.WaitingSdkInit,
        SplashBootStage.MonitorNotRunning,
        -> R.string.splash_progress_starting

        SplashBootStage.Connecting -> R.string.splash_progress_connecting
        SplashBootStage.AutoLogin -> R.string.splash_progress_login
        SplashBootStage.LoadConversations -> R.string.splash_progress_loading_messages
        SplashBootStage.GoingLogin,
        SplashBootStage.GoingHome,
        -> R.string.splash_progress_entering
    }

    /**
     * Every stage has its own branch here, unlike the grouped branches in timeoutMs and
     * progressRes.
     */
    fun codeFor(stage: SplashBootStage): String = when (stage) {
        SplashBootStage.WaitingSdkInit -> H9b2be54f._se_v1("").intern()
        SplashBootStage.MonitorNotRunning -> H9b2be54f._se_v1("").intern()
        SplashBootStage.Connecting -> H9b2be54f._se_v1("").intern()
        SplashBootStage.AutoLogin -> H9b2be54f._se_v1("").intern()
        SplashBootStage.LoadConversations -> H9b2be54f._se_v1("").intern()
        SplashBootStage.GoingLogin -> H9b2be54f._se_v1("").intern()
        SplashBootStage.GoingHome -> H9b2be54f._se_v1("").intern()
    }

    /**
     * 用异常类名、异常信息与 toString 的小写文本匹配关键词，判断是否为网络导致的登录失败。
     */
    fun isNetworkLoginFailure(error: Throwable): Boolean {
        // Joins the class name, the message (a null message adds nothing) and toString, then
        // lowercases the result, so a keyword can match in any of the three regardless of the
        // error's letter case.
        val all = buildString {
            append(error.javaClass.name).append(' ')
            append(error.message ?: "").append(' ')
            append(error.toString())
        }.lowercase()
        // Returns true as soon as any one keyword is found. Only this throwable's own text is
        // checked, and its cause is not appended.
        return all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern()) ||
            all.contains(H9b2be54f._se_v1("").intern())
    }
}

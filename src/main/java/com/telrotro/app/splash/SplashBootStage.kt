package com.telrotro.app.splash

/**
 * 启动页阶段：看门狗超时、进度文案与卡顿提示码按阶段区分（见 [SplashBootNotice]）。
 */
enum class SplashBootStage {
    WaitingSdkInit,
    Connecting,
    AutoLogin,
    LoadConversations,
    MonitorNotRunning,
    GoingLogin,
    GoingHome,
}

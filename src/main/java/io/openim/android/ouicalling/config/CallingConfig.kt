package io.openim.android.ouicalling.config

import io.livekit.android.LiveKit
import io.livekit.android.util.LoggingLevel

/** 通话模块配置。 */
object CallingConfig {
    /** 可调试包输出 LiveKit 调试日志，否则只输出错误 */
    fun initLiveKitLog(debuggable: Boolean) {
        LiveKit.loggingLevel = if (debuggable) LoggingLevel.DEBUG else LoggingLevel.ERROR
    }
}

package io.openim.android.ouicore.entity

/** 一次音视频通话的结果（时长毫秒、类型、是否接通、失败状态）。 */
class CallHistory {
    var duration: Long = 0
    var type: String = ""
    var isSuccess: Boolean = false
    var failedState: Int = 0
}

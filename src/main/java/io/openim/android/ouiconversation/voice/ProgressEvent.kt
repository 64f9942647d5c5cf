package io.openim.android.ouiconversation.voice

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** 语音消息播放进度事件。 */
data class ProgressEvent(val clientMsgID: String?, val state: State, val progress: Float) {
    enum class State { PLAY, PAUSE, ERROR }

    companion object {
        fun playEvent(clientMsgID: String?, progress: Float) = ProgressEvent(clientMsgID, State.PLAY, progress)
        fun pauseEvent(clientMsgID: String?, progress: Float) = ProgressEvent(clientMsgID, State.PAUSE, progress)
        fun errorEvent(clientMsgID: String?) = ProgressEvent(clientMsgID, State.ERROR, 0f)
    }
}

/** 播放进度总线：播放器回调发出，消息列表的语音条订阅。 */
object ProgressBus {
    private val flow = MutableSharedFlow<ProgressEvent>(replay = 1, extraBufferCapacity = 16)
    val events: SharedFlow<ProgressEvent> get() = flow

    fun post(event: ProgressEvent) {
        flow.tryEmit(event)
    }
}

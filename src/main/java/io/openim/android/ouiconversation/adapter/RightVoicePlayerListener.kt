/*
 * Handles the same player callbacks, in the same order, as LeftVoicePlayerListener for one voice
 * message, keyed by its clientMsgID. Loading starts the player and posts a play event, then begins
 * the shared progress updates. Completion posts a pause event and an error posts an error event,
 * and both then reset MessageViewHolder's playback state.
 */
package io.openim.android.ouiconversation.adapter

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.utils.showToast

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.voice.listener.PlayerListener
import io.openim.android.ouicore.voice.player.SMediaPlayer
import io.openim.android.sdk.models.Message

class RightVoicePlayerListener(private val message: Message) :
    PlayerListener {
    override fun LoadSuccess(mediaPlayer: SMediaPlayer?) {
        // A null player ends the callback before anything is started or posted.
        if (mediaPlayer == null) return

        VoiceMsgLog.d(StringDecoder._se_v1("").intern() + message.clientMsgID)
        mediaPlayer.start();
        // The play event starts at 0f and is posted before the shared progress updates begin.
        ProgressBus.post(ProgressEvent.playEvent(message.clientMsgID, 0f))
        MessageViewHolder.startProgressUpdate()
    }

    /**
     * Load progress is ignored, so this listener posts nothing until loading succeeds.
     */
    override fun Loading(mediaPlayer: SMediaPlayer?, progress: Int) {

    }

    override fun onCompletion(mediaPlayer: SMediaPlayer?) {
        // The pause event reports progress 0f, not the end position.
        ProgressBus.post(ProgressEvent.pauseEvent(message.clientMsgID, 0f))
        MessageViewHolder.resetVoicePlaybackState()
    }

    override fun onError(exception: Exception) {
        VoiceMsgLog.e(StringDecoder._se_v1("").intern() + message.clientMsgID, exception)
        // playFailType derives a failure type from the exception, and that type is logged with the
        // message.
        MessageViewHolder.VoiceView.logPlayFail(message, MessageViewHolder.VoiceView.playFailType(exception), exception)
        BaseApp.inst().getString(R.string.voice_play_failed).showToast()
        // An error event carries no progress. The shared state is then reset, as on completion.
        ProgressBus.post(ProgressEvent.errorEvent(message.clientMsgID))
        MessageViewHolder.resetVoicePlaybackState()
    }
}

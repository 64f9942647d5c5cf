/*
 * Drives a press-and-hold voice recording panel. getVoiceView inflates the layout, keeps one
 * shared AudioRecorder and feeds its amplitude to the waveform view, and it must run before
 * startRecording, which returns early otherwise. Once recording starts, a one-second Timer posts
 * ticks to the main thread, where they advance the elapsed time and the countdown. Releasing,
 * cancelling, the 60-second limit and detach all end the session through stopRecordingInternal.
 * Touch handling calls setDownY on press, then onMove or shouldCancel with later Y values to check
 * how far the finger has moved up.
 */
package io.openim.android.ouiconversation.vm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.utils.showToast

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.voice.LineWaveVoiceView
import io.openim.android.ouiconversation.voice.RecordAudioView
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.utils.AudioRecorder

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * 语音录制视图管理器
 * 负责管理语音录制相关的UI和逻辑，包括录制、取消、发送等操作
 */
class VoiceViewManager private constructor() {

    companion object {
        /**
         * Upward distance from the press point, in the same units as the Y values given to
         * setDownY and onMove, at which the gesture counts as a cancel; onMove and shouldCancel
         * both use it.
         */
        private const val DEFAULT_SLIDE_HEIGHT_CANCEL = 150f

        /**
         * Holder's instance is built by JVM class initialisation on the first call, so one manager
         * is shared by every caller.
         */
        fun getInstance(): VoiceViewManager {
            return Holder.instance
        }

        // 延迟创建单例
        private object Holder {
            val instance = VoiceViewManager()
        }
    }

    interface VoiceInteractionListener {
        /**
         * Called from the stop path only when the session was sent, lasted at least minRecordTime
         * and the recorder returned a result.
         */
        fun onSendVoice(filePath: String, duration: Long, waveform: ByteArray?)
    }

    private var mRootView: View? = null
    private var recordAudioView: RecordAudioView? = null
    private var tvRecordTips: TextView? = null
    private var layoutCancelView: LinearLayout? = null
    private var mHorVoiceView: LineWaveVoiceView? = null
    /**
     * Index 0 is the hold prompt and index 1 is the slide-to-cancel prompt; it is filled in
     * getVoiceView.
     */
    private lateinit var recordStatusDescription: Array<String>

    // 录制相关
    private var audioRecorder: AudioRecorder? = null
    /**
     * Guards stopRecordingInternal so only one of stop, cancel, time limit or detach runs the
     * teardown per session.
     */
    private var isRecording = false
    /**
     * Elapsed milliseconds, counted in whole 1000 ms ticks, so it trails real time by up to one
     * second.
     */
    private var recordTotalTime = 0L
    private var downPointY = 0f

    private val mainHandler = Handler(Looper.getMainLooper())
    private val maxRecordTime = 60 * 1000L
    private val minRecordTime = 1000L

    // 定时器
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private var mListener: VoiceInteractionListener? = null

    /**
     * 初始化并获取语音布局视图
     */
    fun getVoiceView(context: Context, listener: VoiceInteractionListener?): View? {
        mListener = listener

        // Reused across calls and built from the application context, so it does not hold the
        // passed Context.
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder(context.applicationContext)
        }

        // Inflated with no parent, so the caller must attach it; each call replaces the previous
        // view and view references.
        mRootView = LayoutInflater.from(context).inflate(R.layout.frag_recording_voice_layout, null)
        recordStatusDescription = arrayOf(
            context.getString(R.string.voice_record_hold),
            context.getString(R.string.voice_record_slide_cancel)
        )

        // 初始化视图
        recordAudioView = mRootView?.findViewById(R.id.ivRecording)
        tvRecordTips = mRootView?.findViewById(R.id.recordTips)
        layoutCancelView = mRootView?.findViewById(R.id.ppLayoutCancel)
        mHorVoiceView = mRootView?.findViewById(R.id.waveVoiceView)

        // 设置波形View的振幅提供者
        mHorVoiceView?.setAmplitudeProvider {
            // 将录音的振幅按32768归一化
            audioRecorder?.let { recorder ->
                val amplitude = recorder.getMaxAmplitude()
                // Scales the 16-bit peak to 0..1, e.g. an amplitude of 16384 gives 0.5.
                amplitude * 1.0f / 32768
            } ?: 0f
        }

        return mRootView
    }

    /**
     * 格式化倒计时显示的剩余录制时间
     */
    private fun formatRecordTime(recTime: Long, maxRecordTime: Long): String {
        recTime.let {
            // For example, recTime 15000 with a max of 60000 leaves 45000 ms, giving 0 minutes and
            // 45 seconds.
            val remainingTime = maxRecordTime - it
            val totalSeconds = (remainingTime / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format(Locale.CHINA, H9b2be54f._se_v1("").intern(), minutes, seconds)
        }
    }

    /**
     * 开始录音
     */
    fun startRecording() {
        if (mRootView == null) return
        mRootView?.visibility = View.VISIBLE
        mHorVoiceView?.visibility = View.VISIBLE
        tvRecordTips?.visibility = View.VISIBLE
        layoutCancelView?.visibility = View.INVISIBLE

        tvRecordTips?.text = recordStatusDescription[0]
        // Resets the count so a new session does not inherit time from the last one.
        recordTotalTime = 0L

        // 启动语音录制
        VoiceMsgLog.d(H9b2be54f._se_v1("").intern())
        audioRecorder?.startRecord { success ->
            if (success) {
                isRecording = true

                // 启动定时器
                initTimer()
                // The first tick comes one second after start, then one every second.
                timer?.schedule(timerTask, 1000, 1000)

                // 启动波形View的录制
                mHorVoiceView?.startRecord()
            } else {
                VoiceMsgLog.w(H9b2be54f._se_v1("").intern())
                mRootView?.toast(BaseApp.inst().getString(R.string.voice_record_start_failed), 0)
                // stopRecordingInternal returns at once while isRecording is false, so the flag
                // must be set before calling it.
                isRecording = true // 未能开始也要走完停止：取消录制并隐藏面板
                stopRecordingInternal(false)
            }
        }
    }

    /**
     * 停止录音
     * @param shouldSendMessage 是否发送录制的语音
     */
    private fun stopRecordingInternal(shouldSendMessage: Boolean) {
        if (!isRecording) return
        isRecording = false
        VoiceMsgLog.d(H9b2be54f._se_v1("").intern() + shouldSendMessage)
        // 停止定时器
        timer?.cancel()
        timer = null

        // 停止波形View的录制
        mHorVoiceView?.stopRecord()

        if (shouldSendMessage) {
            // Because only whole ticks count, a 1.9 s press has recordTotalTime 1000 and is sent,
            // while a 0.9 s press has 0 and is rejected.
            if (recordTotalTime >= minRecordTime) {
                val recordResult = audioRecorder?.stopRecord()
                // With no listener, the recorder is still stopped but the result is dropped.
                if (recordResult != null && mListener != null) {
                    val (filePath, duration, waveform) = recordResult
                    VoiceMsgLog.w(
                        H9b2be54f._se_v1("").intern() + filePath +
                            H9b2be54f._se_v1("").intern() + duration +
                            H9b2be54f._se_v1("").intern() + (waveform?.size ?: 0)
                    )
                    mListener?.onSendVoice(filePath, duration, waveform)
                } else {
                    VoiceMsgLog.w(H9b2be54f._se_v1("").intern())
                }
            } else {
                VoiceMsgLog.d(H9b2be54f._se_v1("").intern())
                val errorMsg = BaseApp.inst().getString(R.string.voice_record_too_short)
                errorMsg.showToast()
                audioRecorder?.cancelRecord() // 录制时间不够长，取消录制
            }
        } else {
            VoiceMsgLog.d(H9b2be54f._se_v1("").intern())
            audioRecorder?.cancelRecord() // 用户取消录制
        }

        mRootView?.visibility = View.GONE // 停止后立即隐藏视图
    }

    /**
     * 取消录音
     */
    fun cancelRecording() {
        stopRecordingInternal(false)
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        stopRecordingInternal(true)
    }

    /**
     * 初始化定时器
     */
    private fun initTimer() {
        // A new Timer is made for each session because a cancelled java.util.Timer cannot schedule
        // tasks again.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the count and view updates are
                // moved to the main looper.
                mainHandler.post {
                    recordTotalTime += 1000
                    updateTimerUI()
                }
            }
        }
    }

    /**
     * 更新定时器UI
     */
    private fun updateTimerUI() {
        // On the 60th tick recordTotalTime reaches 60000, and the recording is sent rather than
        // cancelled.
        if (recordTotalTime >= maxRecordTime) {
            stopRecording() // 录制时间达到最大值，停止录制并发送
            return
        }

        val context = BaseApp.inst()
        val countDownText =
            String.format(
                H9b2be54f._se_v1("").intern(),
                context.getString(R.string.voice_countdown),
                formatRecordTime(recordTotalTime, maxRecordTime)
            )
        mHorVoiceView?.setText(countDownText)
    }

    /**
     * 处理触摸事件中的移动
     */
    fun onMove(currentY: Float) {
        if (isRecording) {
            // For example, a press at Y 900 and a move to 700 gives 200, which is at least 150, so
            // the cancel view is shown.
            if (downPointY - currentY >= DEFAULT_SLIDE_HEIGHT_CANCEL) {
                mHorVoiceView?.visibility = View.INVISIBLE
                tvRecordTips?.visibility = View.INVISIBLE
                layoutCancelView?.visibility = View.VISIBLE
            } else {
                mHorVoiceView?.visibility = View.VISIBLE
                tvRecordTips?.visibility = View.VISIBLE
                tvRecordTips?.text = recordStatusDescription[1]
                layoutCancelView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 设置按下时的Y坐标
     */
    fun setDownY(y: Float) {
        downPointY = y
    }

    /**
     * 检查是否应该取消录制
     */
    fun shouldCancel(currentY: Float): Boolean {
        // Uses the same threshold test as onMove, so the caller can decide on release whether to
        // cancel or send.
        return downPointY - currentY >= DEFAULT_SLIDE_HEIGHT_CANCEL
    }

    /**
     * 释放资源
     */
    fun detach() {
        // 直接调用停止录音方法，不发送消息
        stopRecordingInternal(false)

        // 清理Handler
        mainHandler.removeCallbacksAndMessages(null)

        // 清理Timer
        timer?.cancel()
        // Cancels the timer even when stopRecordingInternal returned early because no session was
        // running.
        timer = null
        timerTask = null

        // 清理回调和引用
        mListener = null
        // 移除视图的父容器引用
        mRootView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        // 清理视图引用
        mRootView = null
        // With mRootView cleared, startRecording does nothing until getVoiceView is called again.
        recordAudioView = null
        tvRecordTips = null
        layoutCancelView = null
        mHorVoiceView = null

        // 清理其他资源
        audioRecorder = null
        isRecording = false
    }
}

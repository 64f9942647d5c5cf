/*
 * Records microphone audio into an MPEG-4/AAC file in the app cache directory and collects a
 * waveform while recording. startRecord stops any earlier session, configures and starts a
 * MediaRecorder, then posts sampleRunnable on the main looper. The runnable appends one normalized
 * byte to amplitudes every 100 ms for as long as mediaRecorder is non-null. stopRecord and
 * cancelRecord remove the runnable, stop and release the recorder, and null mediaRecorder.
 * stopRecord then returns the file path, whole-second duration and waveform; cancelRecord clears
 * the waveform and deletes the file.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.logs.VoiceMsgLog
import java.io.File

/**
 * 录音管理器：封装 MediaRecorder 写入 MPEG-4/AAC 音频，定时采样振幅构建波形数据。
 */
class AudioRecorder(private val context: Context) {
    /**
     * Non-null only between a successful start and the next stop or cancel; sampleRunnable and
     * getMaxAmplitude read it.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var audioFile: File? = null
    private var startTime: Long = 0

    // 波形数据
    private val amplitudes = mutableListOf<Byte>()
    private val handler = Handler(Looper.getMainLooper())
    private val sampleInterval = 100L // 每100ms采样一次

    /**
     * The runnable reschedules itself only while mediaRecorder is set, so it stops once the
     * recorder is nulled even if removeCallbacks was missed.
     */
    private val sampleRunnable = object : Runnable {
        override fun run() {
            if (mediaRecorder != null) {
                try {
                    val amplitude = mediaRecorder?.maxAmplitude ?: 0
                    // MediaRecorder maxAmplitude 大约 0-32767，归一化到 0-120
                    val normalized = (amplitude / 100).coerceIn(0, 120).toByte()
                    amplitudes.add(normalized)
                } catch (e: Exception) {
                    // A failed read still adds a zero sample, so the waveform keeps one entry per
                    // interval.
                    amplitudes.add(0)
                }
                handler.postDelayed(this, sampleInterval)
            }
        }
    }

    /** 当前采样到的最大振幅（0-32767），用于外部绘制录音动画等 */
    fun getMaxAmplitude(): Int {
        return try {
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 开始录音
     * @param callback 录音是否成功开始
     */
    fun startRecord(callback: (root: Boolean) -> Unit) {
        try {
            // Releases a recorder left from an earlier session before a new one is made; the
            // returned result is discarded.
            stopRecord()

            val cacheDir = context.cacheDir
            if (!cacheDir.exists()) cacheDir.mkdirs()

            val fileName = H9b2be54f._se_v1("").intern() + System.currentTimeMillis() +
                H9b2be54f._se_v1("").intern()
            audioFile = File(cacheDir, fileName)

            // API 31 and above use the Context constructor; older levels fall back to the
            // deprecated no-argument one.
            mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context.applicationContext)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }

            // MediaRecorder requires this order: source, then format, then encoder and output
            // settings, then prepare, then start. Any failure goes to the catch block and reports
            // false.
            with(mediaRecorder!!) {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(128000)
                setOutputFile(audioFile?.absolutePath)

                prepare()
                start()
            }

            // Set only after start succeeds, so the duration is measured from the real start of
            // recording.
            startTime = System.currentTimeMillis()
            // Cleared before the sampler is posted, so the waveform holds only this session's
            // samples.
            amplitudes.clear()
            handler.post(sampleRunnable)

            VoiceMsgLog.d(H9b2be54f._se_v1("").intern() + audioFile?.absolutePath)
            callback(true)
        } catch (e: Exception) {
            XLog.e(e)
            VoiceMsgLog.e(H9b2be54f._se_v1("").intern(), e)
            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message)
            callback(false)
        }
    }

    /**
     * 停止录音并返回结果
     * @return Triple(文件路径, 时长秒, 波形数据), null 表示失败
     */
    fun stopRecord(): Triple<String, Long, ByteArray>? {
        return try {
            handler.removeCallbacks(sampleRunnable)

            // If stop throws, the catch block still releases the recorder and returns null.
            mediaRecorder?.stop()
            mediaRecorder?.release()
            mediaRecorder = null

            // Integer division truncates to whole seconds; for example, 2999 ms gives 2.
            val duration = (System.currentTimeMillis() - startTime) / 1000
            if (audioFile != null && audioFile!!.exists()) {
                val amplitudeArray = amplitudes.toByteArray()
                VoiceMsgLog.w(
                    H9b2be54f._se_v1("").intern() + audioFile?.absolutePath +
                        H9b2be54f._se_v1("").intern() + duration +
                        H9b2be54f._se_v1("").intern() + audioFile?.length() +
                        H9b2be54f._se_v1("").intern() + amplitudeArray.size
                )
                Triple(audioFile!!.absolutePath, duration, amplitudeArray)
            } else {
                VoiceMsgLog.w(H9b2be54f._se_v1("").intern())
                null
            }
        } catch (e: Exception) {
            XLog.e(e)
            VoiceMsgLog.e(H9b2be54f._se_v1("").intern(), e)
            try {
                mediaRecorder?.release()
            } catch (_: Exception) {
            }
            mediaRecorder = null
            null
        }
    }

    /**
     * Unlike stopRecord, this returns nothing. The finally block makes sure the recorder is
     * released and the file is deleted even if the callback removal or stop fails.
     */
    fun cancelRecord() {
        try {
            handler.removeCallbacks(sampleRunnable)
            try {
                mediaRecorder?.stop()
            } catch (e: Exception) {
                XLog.e(e)
            }
        } finally {
            try {
                mediaRecorder?.release()
            } catch (_: Exception) {
            }
            mediaRecorder = null
            amplitudes.clear()
            if (audioFile?.exists() == true) {
                VoiceMsgLog.d(H9b2be54f._se_v1("").intern() + audioFile?.absolutePath)
                audioFile?.delete()
            }
        }
    }
}

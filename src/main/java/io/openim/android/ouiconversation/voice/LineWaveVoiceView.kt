package io.openim.android.ouiconversation.voice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/** 录音波形：按振幅提供者的取值滚动绘制竖条，中间显示文字。 */
class LineWaveVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary)
        strokeWidth = 6f
        textSize = 36f
        textAlign = Paint.Align.CENTER
    }
    private val amplitudes = ArrayDeque<Float>()
    private var amplitudeProvider: (() -> Float)? = null
    private var text: String = ""
    private var recording = false

    private val ticker = object : Runnable {
        override fun run() {
            if (!recording) return
            amplitudes.addLast((amplitudeProvider?.invoke() ?: 0f).coerceIn(0f, 1f))
            while (amplitudes.size > MAX_BARS) amplitudes.removeFirst()
            invalidate()
            postDelayed(this, 100)
        }
    }

    fun setAmplitudeProvider(provider: () -> Float) {
        amplitudeProvider = provider
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    fun startRecord() {
        amplitudes.clear()
        recording = true
        removeCallbacks(ticker)
        post(ticker)
    }

    fun stopRecord() {
        recording = false
        removeCallbacks(ticker)
        amplitudes.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val gap = width / (MAX_BARS * 2f + 1)
        amplitudes.forEachIndexed { i, a ->
            val half = (height / 2f) * (0.1f + 0.9f * a)
            val xLeft = width / 2f - gap * (i + 1) * 1.5f
            val xRight = width / 2f + gap * (i + 1) * 1.5f
            canvas.drawLine(xLeft, centerY - half, xLeft, centerY + half, paint)
            canvas.drawLine(xRight, centerY - half, xRight, centerY + half, paint)
        }
        if (text.isNotEmpty()) canvas.drawText(text, width / 2f, centerY + paint.textSize / 3, paint)
    }

    companion object {
        private const val MAX_BARS = 12
    }
}

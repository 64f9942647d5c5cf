package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

/** 支持双指缩放（1~4 倍）的预览 ImageView。 */
class PinchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var scale = 1f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val next = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            if (next == scale) return true
            scale = next
            if (scale == 1f) {
                scaleType = ScaleType.FIT_CENTER
            } else {
                val m = Matrix(imageMatrix)
                scaleType = ScaleType.MATRIX
                m.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
                imageMatrix = m
            }
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        return if (event.pointerCount > 1 || scale > 1f) true else super.onTouchEvent(event)
    }
}

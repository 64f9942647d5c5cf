/*
 * Delegates drawing, opacity, alpha and color filter to an inner drawable supplied by update;
 * until then it draws nothing and reports translucent opacity.
 */
package com.telrotro.shybase.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Placeholder drawable whose content is supplied later through [update].
 */
internal class AsyncHtmlDrawable : BitmapDrawable() {

    private var wrapped: Drawable? = null

    override fun draw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = wrapped?.opacity ?: android.graphics.PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        wrapped?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrapped?.colorFilter = colorFilter
    }

    /**
     * Sizes both the inner drawable and this wrapper to width by height at the origin, so layout
     * and drawing use the same area.
     */
    fun update(drawable: Drawable, width: Int, height: Int) {
        wrapped = drawable
        drawable.setBounds(0, 0, width, height)
        setBounds(0, 0, width, height)
    }
}

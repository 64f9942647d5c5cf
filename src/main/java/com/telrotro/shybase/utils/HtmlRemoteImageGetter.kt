/*
 * Renders HTML into a TextView so that each remote image first shows a transparent placeholder and
 * is later replaced by the loaded bitmap, sized to the view's content width.
 * renderHtmlWithRemoteImages passes an HtmlRemoteImageGetter to HtmlCompat.fromHtml. For every
 * image, the getter returns an AsyncHtmlDrawable at once and starts a Glide bitmap load. When the
 * load completes, the bitmap is shrunk by scaleBitmapToControlWidth, sized by
 * displaySizeForControlWidth and put into that same drawable. The text is then reassigned so the
 * view lays out again.
 */
package com.telrotro.shybase.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.math.sqrt

/**
 * This is 50,331,648 bytes; a bitmap whose byteCount exceeds it is shrunk by area until it fits.
 */
const val MAX_HTML_IMAGE_BITMAP_BYTES = 48 * 1024 * 1024

/**
 * Images narrower than the control keep their own size, and wider ones shrink to the control width
 * with the same aspect ratio, e.g. 1200x800 in a width of 600 gives 600x400.
 */
fun displaySizeForControlWidth(imageWidth: Int, imageHeight: Int, controlWidth: Int): Pair<Int, Int> {
    // A non-positive image size has no ratio to keep, so the placeholder size is used.
    if (imageWidth <= 0 || imageHeight <= 0) return placeholderSizeForControlWidth(controlWidth)
    if (imageWidth <= controlWidth) return imageWidth to imageHeight
    val scale = controlWidth.toFloat() / imageWidth
    // coerceAtLeast(1) stops a very wide, flat image from getting a height of zero.
    return controlWidth to (imageHeight * scale).toInt().coerceAtLeast(1)
}

fun placeholderSizeForControlWidth(controlWidth: Int): Pair<Int, Int> {
    val width = controlWidth.coerceAtLeast(1)
    // The height is 60% of the width, e.g. 500 gives 500x300, and a width of 0 gives 1x1.
    return width to (width * 0.6f).toInt().coerceAtLeast(1)
}

fun TextView.renderHtmlWithRemoteImages(html: String) {
    text = HtmlCompat.fromHtml(
        html,
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        HtmlRemoteImageGetter(this),
        null
    )
    // Without this movement method, links in the spanned text do not respond to taps.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Content width of the view; falls back to the parent's width and then to a share of the screen width.
 */
fun resolveControlContentWidth(textView: TextView): Int {
    val width = textView.width - textView.paddingLeft - textView.paddingRight
    // Before the first layout the view's width is 0, so the code falls through to the parent.
    if (width > 0) return width
    val parent = textView.parent
    if (parent is View) {
        // The TextView's own padding is subtracted, not the parent's.
        val parentWidth = parent.width - textView.paddingLeft - textView.paddingRight
        if (parentWidth > 0) return parentWidth
    }
    val displayMetrics = textView.resources.displayMetrics
    // The last fallback is 303 dp, capped at 90% of the screen, e.g. density 3 on 1080 px gives
    // min(909, 972) = 909.
    return (displayMetrics.density * 303f).toInt()
        .coerceAtMost((displayMetrics.widthPixels * 0.9f).toInt())
}

/**
 * Scales the bitmap down to the control width and below [maxBytes]; never scales up.
 */
fun scaleBitmapToControlWidth(
    bitmap: Bitmap,
    controlWidth: Int,
    maxBytes: Int = MAX_HTML_IMAGE_BITMAP_BYTES
): Bitmap {
    if (bitmap.isRecycled) return bitmap
    val width = bitmap.width
    val height = bitmap.height
    if (width <= 0 || height <= 0 || controlWidth <= 0) return bitmap
    var scale = if (width > controlWidth) controlWidth.toFloat() / width else 1f
    if (bitmap.byteCount > maxBytes) {
        // byteCount grows with area, so the square root turns a byte ratio into a side ratio, e.g.
        // 4x too many bytes gives a scale of 0.5.
        scale = minOf(scale, sqrt(maxBytes.toFloat() / bitmap.byteCount))
    }
    // With no shrink needed, the same instance is returned without a copy.
    if (scale >= 1f) return bitmap
    return Bitmap.createScaledBitmap(
        bitmap,
        (width * scale).toInt().coerceAtLeast(1),
        (height * scale).toInt().coerceAtLeast(1),
        true
    )
}

/**
 * 富文本中的远程图片：先放占位，Glide 加载完成后按控件宽度缩放并刷新文本。
 */
class HtmlRemoteImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val drawable = AsyncHtmlDrawable()
        val (pw, ph) = placeholderSizeForControlWidth(resolveControlContentWidth(textView))
        // The placeholder reserves space in the text before any load finishes.
        drawable.update(ColorDrawable(Color.TRANSPARENT), pw, ph)
        if (source.isNullOrBlank()) return drawable
        Glide.with(textView).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The width is resolved again because layout may have happened since the
                // placeholder was sized.
                val controlWidth = resolveControlContentWidth(textView)
                val bitmap = scaleBitmapToControlWidth(resource, controlWidth)
                val (w, h) = displaySizeForControlWidth(bitmap.width, bitmap.height, controlWidth)
                drawable.update(BitmapDrawable(textView.resources, bitmap), w, h)
                // Setting the same text again makes the TextView re-measure the image spans with
                // their new bounds.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return drawable
    }
}

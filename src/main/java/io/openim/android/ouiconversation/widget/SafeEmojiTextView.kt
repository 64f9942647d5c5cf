/*
 * A text view that turns emoji in any text set on it into image spans through EmojiManager. Each
 * setText call copies the text into a fresh builder, replaces emoji there and passes the result to
 * the base view.
 */
package io.openim.android.ouiconversation.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.vanniktech.emoji.EmojiDisplayable
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.R
import com.vanniktech.emoji.init
import com.vanniktech.emoji.replaceWithImages

class SafeEmojiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), EmojiDisplayable {
    /**
     * Read from the EmojiTextView emojiSize attribute; a value of 0 makes setText size emoji by
     * the font height instead.
     */
    private var emojiSize: Float = init(attrs, R.styleable.EmojiTextView, R.styleable.EmojiTextView_emojiSize)

    override fun getEmojiSize(): Float = emojiSize
    override fun setEmojiSize(pixels: Int) = setEmojiSize(pixels, true)
    override fun setEmojiSize(pixels: Int, shouldInvalidate: Boolean) {
        this.emojiSize = pixels.toFloat()
        // Setting the current text again re-runs the replacement at the new size; passing false
        // defers that to the next setText.
        if (shouldInvalidate) setText(text)
    }
    override fun setEmojiSizeRes(res: Int) = setEmojiSizeRes(res, true)
    override fun setEmojiSizeRes(res: Int, shouldInvalidate: Boolean) = setEmojiSize(resources.getDimensionPixelSize(res), shouldInvalidate)

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // In the layout editor the text is shown without emoji replacement.
        if (isInEditMode) {
            super.setText(text, type)
        } else {
            // Null text becomes an empty builder, and working on a copy keeps the caller's text
            // unchanged.
            val spannableText = SpannableStringBuilder(text ?: "") // 处理空安全
            val textSize = paint.let { p ->
                val metrics = p.fontMetrics
                // Ascent is negative, so this is the full glyph height; for example ascent -38 and
                // descent 10 give 48 px.
                metrics.descent - metrics.ascent
            }

            val size = if (emojiSize != 0f) {
                emojiSize
            } else {
                textSize
            }
            // 将 Context 转换为 Application 上下文
            val applicationContext = context.applicationContext
            EmojiManager.replaceWithImages(applicationContext, spannableText, size)
            super.setText(spannableText, type)
        }
    }
}

/*
 * Replaces a range of text with a mention built from a member's nickname, painted in its own
 * color. The font metrics are left untouched, so line height follows the surrounding text. getSize
 * measures the nickname wrapped in StringDecoder prefix and suffix strings, and draw paints the
 * nickname followed by a space.
 */
package io.openim.android.ouiconversation.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.MemberInfo

class MentionSpan(
    val member: MemberInfo,
    private val mentionColor: Int
) : ReplacementSpan() {
    
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val displayText = StringDecoder._se_v1("").intern() + member.nickname + StringDecoder._se_v1("").intern()
        return paint.measureText(displayText).toInt()
    }
    
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val displayText = "" + member.nickname + " "
        // The shared paint is restored after drawing so text after the span keeps its own color.
        val originalColor = paint.color
        paint.color = mentionColor
        canvas.drawText(displayText, 0, displayText.length, x, y.toFloat(), paint)
        paint.color = originalColor
    }
}

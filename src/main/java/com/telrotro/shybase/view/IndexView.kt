/*
 * Draws a vertical strip of index letters, A to Z followed by '#', and maps vertical touches to
 * one of those rows. Touch down or move works out the row from the y position, stores it in
 * selectedIndex, notifies onLetterSelectedListener only when the row changes, and redraws. When
 * auto-cancel is on, lifting or cancelling the touch clears the selection and fires
 * onSelectionReleasedListener. setIndex highlights a letter from code without a touch. onDraw
 * reads selectedIndex to choose which row gets the filled circle and which text colour each row
 * uses. Layout attributes can override the default colours and text size once, at construction.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.R

class IndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters: MutableList<Char> = ('A'..'Z').toMutableList() // 默认包含 A-Z 字母
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * -1 means no row is highlighted, because it never equals a row index in onDraw.
     */
    private var selectedIndex: Int = -1
    /**
     * Default size in pixels; an android:textSize dimension from the layout replaces it.
     */
    private var textSize: Float = 45f
    private var textColor: Int = ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_8E9AB0)
    private var selectedTextColor: Int = ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF)
    private var selectedBackgroundColor: Int = ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary)

    private val textBounds = Rect()

    var onSelectionReleasedListener: (() -> Unit)? = null
    var onLetterSelectedListener: ((String) -> Unit)? = null

    private var isAutoCancel: Boolean = true

    init {
        letters.add('#') // 添加 '#' 一栏
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, com.telrotro.shybase.R.styleable.IndexView)
            textColor = typedArray.getColor(com.telrotro.shybase.R.styleable.IndexView_android_textColor, textColor)
            textSize = typedArray.getDimension(com.telrotro.shybase.R.styleable.IndexView_android_textSize, textSize)
            selectedTextColor = typedArray.getColor(com.telrotro.shybase.R.styleable.IndexView_selectedTextColor, selectedTextColor)
            selectedBackgroundColor = typedArray.getColor(com.telrotro.shybase.R.styleable.IndexView_selectedBackgroundColor, selectedBackgroundColor)
            // The TypedArray must not be read after recycle, so every attribute is copied into a
            // field first.
            typedArray.recycle()
        }

        // The paint is set up after the attributes are read so that an overridden size and colour
        // take effect. CENTER alignment makes centerX the horizontal middle of each glyph.
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        selectedBgPaint.color = selectedBackgroundColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each row gets an equal share of the padded height; for example, 540px of content over 27
        // rows gives 20px per row.
        val itemHeight = (height - paddingTop - paddingBottom).toFloat() / letters.size
        val centerX = width / 2f
        // Half of the content width times 0.8, so 40% of it; 50px of content caps the radius at
        // 20px.
        val maxDiameter = (width - paddingLeft - paddingRight) / 2f * 0.8f
        // The radius is also capped at row height / 2.2, so circles in neighbouring rows stay
        // apart; with 20px rows the radius is about 9.1px.
        val bgRadius = minOf(maxDiameter, itemHeight / 2.2f)

        letters.forEachIndexed { index, letter ->
            val text = letter.toString()
            // Starts from the row centre and offsets by half the font box, minus its bottom, so
            // the glyph box sits vertically centred on that centre.
            val baseline = paddingTop + index * itemHeight + itemHeight / 2 + (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 - textPaint.fontMetrics.bottom

            if (index == selectedIndex) {
                // Ascent is negative, so adding half of it lifts the circle centre from the
                // baseline toward the middle of the glyph.
                canvas.drawCircle(centerX, baseline + (textPaint.fontMetrics.ascent / 2), bgRadius, selectedBgPaint)
                // textPaint is shared by all rows, so its colour is reset on every row; otherwise
                // the selected colour would carry over to the rows after it.
                textPaint.color = selectedTextColor
            } else {
                textPaint.color = textColor
            }

            canvas.drawText(text, centerX, baseline, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 获取文本宽度用于测量（文本为空时不测量字符）
        val maxTextWidth = StringDecoder._se_v1("").intern().let { textPaint.getTextBounds(it, 0, minOf(1, it.length), textBounds); textBounds.width() }
        // The desired width is the padding plus the measured width of at most the first character
        // of the decoded string.
        val desiredWidth = paddingLeft + paddingRight + maxTextWidth

        val finalWidth = resolveSize(desiredWidth, widthMeasureSpec)
        // Height comes only from suggestedMinimumHeight, so the parent's measure spec decides the
        // real height.
        val finalHeight = resolveSize(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(finalWidth, finalHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val y = event.y
                // Uses the same row formula as onDraw so that a touch selects the row drawn under
                // the finger.
                val itemHeight = (height - paddingTop - paddingBottom).toFloat() / letters.size
                // Clamping sends touches above the first row to row 0 and below the last row to
                // the '#' row.
                val index = ((y - paddingTop) / itemHeight).toInt().coerceAtLeast(0).coerceAtMost(letters.size - 1)

                // Only a change of row fires the callback, so dragging within one row does not
                // repeat it.
                if (index != selectedIndex) {
                    selectedIndex = index
                    onLetterSelectedListener?.invoke(letters[index].toString())
                    invalidate()
                }
                // Consuming DOWN keeps the following MOVE and UP events coming to this view.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isAutoCancel) {
                    selectedIndex = -1
                    onSelectionReleasedListener?.invoke()
                    invalidate()
                    return true
                }
                // With auto-cancel off, the highlight stays and the release is not consumed.
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    fun setAutoCancel(isCancel: Boolean) {
        isAutoCancel = isCancel
    }

    /**
     * Matches the whole word against each single letter, so a longer string or an unknown letter
     * leaves the selection as it is.
     */
    fun setIndex(word: String) {
        for (i in letters.indices) {
            if (letters[i].toString() == word) {
                selectedIndex = i
                invalidate()
                break
            }
        }
    }
}

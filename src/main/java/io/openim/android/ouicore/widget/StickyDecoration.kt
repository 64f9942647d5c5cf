package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.openim.android.ouicore.R

/**
 * 按首字母分组的吸顶标题：每组第一项上方留出标题栏，列表顶部的标题随滚动吸顶。
 */
class StickyDecoration(context: Context, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {

    interface DecorationCallback {
        fun getData(position: Int): String
    }

    private val density = context.resources.displayMetrics.density
    private val headerHeight = (28 * density).toInt()
    private val bgPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.im_list_item_bg) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_8E9AB0)
        textSize = 13 * density
    }

    private fun isFirstInGroup(position: Int): Boolean {
        if (position == 0) return true
        return callback.getData(position - 1) != callback.getData(position)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        if (!TextUtils.isEmpty(callback.getData(position)) && isFirstInGroup(position)) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) continue
            val letter = callback.getData(position)
            if (TextUtils.isEmpty(letter)) continue
            if (i == 0) {
                var bottom = maxOf(headerHeight, child.top).toFloat()
                val next = position + 1
                val count = parent.adapter?.itemCount ?: 0
                if (next < count && callback.getData(next) != letter && child.bottom < bottom) {
                    bottom = child.bottom.toFloat()
                }
                drawHeader(c, left, right, bottom, letter)
            } else if (isFirstInGroup(position)) {
                drawHeader(c, left, right, child.top.toFloat(), letter)
            }
        }
    }

    private fun drawHeader(c: Canvas, left: Float, right: Float, bottom: Float, letter: String) {
        c.drawRect(left, bottom - headerHeight, right, bottom, bgPaint)
        c.drawText(letter, left + 16 * density, bottom - headerHeight / 2f + textPaint.textSize / 3f, textPaint)
    }
}

// Stand-in for BRV (com.drake.brv, not served): spacing, and a drawable line between rows.
package com.drake.brv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL

    /** Also put spacing on the outer edges. */
    var includeVisible = false
    private var size = 1
    private var drawable: Drawable? = null

    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).toInt() else width
    }

    fun setDrawable(@DrawableRes id: Int) {
        drawable = ContextCompat.getDrawable(context, id)?.also { if (it.intrinsicHeight > 0) size = it.intrinsicHeight }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos == RecyclerView.NO_POSITION) return
        if (orientation == DividerOrientation.HORIZONTAL) {
            if (includeVisible && pos == 0) outRect.top = size
            if (includeVisible || pos < state.itemCount - 1) outRect.bottom = size
            return
        }
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val col = pos % span
        if (includeVisible) {
            outRect.set(size - col * size / span, if (pos < span) size else 0, (col + 1) * size / span, size)
        } else {
            outRect.set(col * size / span, if (pos < span) 0 else size, size - (col + 1) * size / span, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        if (orientation != DividerOrientation.HORIZONTAL) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION || (!includeVisible && pos == state.itemCount - 1)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY.toInt()
            d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + size)
            d.draw(c)
        }
    }
}

/*
 * Picks a square pixel size for decoding avatar bitmaps. It takes the view's on-screen edge, or an
 * edge found through fixed layout sizes or up to four parent views, doubles it, and clamps it
 * between density-scaled bounds. On a 3.0-density screen the bounds are 480 and 2048 px (1024 dp
 * would be 3072, which is capped).
 */
package io.openim.android.ouicore.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 头像解码边长：基于在屏尺寸 × [SHARP_SCALE]，结合设备像素密度换算的上下限收敛为像素值。
 */
object AvatarDecodeSize {

    /** 展示边 px 乘以此倍率作为解码目标尺寸 */
    private const val SHARP_SCALE = 2

    private const val MIN_DECODE_DP = 160
    private const val MAX_DECODE_DP = 1024
    private const val MAX_DECODE_PX = 2048

    private const val PARENT_HOPS = 4

    /**
     * 返回 override 使用的边像素（正方形）。
     * dp 基准 + 密度换算上下限，再用布局/父链解析到的 **在屏尺寸** × [SHARP_SCALE] 在 [minPx,maxPx] 内收敛。
     */
    fun overridePx(view: ImageView): Int {
        val density = view.resources.displayMetrics.density
        val minPx = (MIN_DECODE_DP * density).toInt().coerceAtLeast(1)
        // The upper bound is first raised to at least minPx and then capped at MAX_DECODE_PX.
        val maxPx = (MAX_DECODE_DP * density).toInt().coerceAtLeast(minPx).coerceAtMost(MAX_DECODE_PX)
        val displayEdge = displayEdgePx(view, PARENT_HOPS)
        // With no known edge, the lower bound is used. Example at density 3: an edge of 120 px
        // doubles to 240 and is raised to 480, while 500 px doubles to 1000.
        val target = if (displayEdge > 0) displayEdge * SHARP_SCALE else minPx
        return target.coerceIn(minPx, maxPx)
    }

    /**
     * Uses the measured size first, then fixed layout-param sizes, then recurses into the parent,
     * with hopsLeft limiting how far up it goes; returns 0 when nothing is found.
     */
    private fun displayEdgePx(view: View, hopsLeft: Int): Int {
        val wh = maxOf(view.width, view.height)
        if (wh > 0) return wh

        view.layoutParams?.let { lp ->
            val fromSize = maxOf(fixedLayoutPx(lp.width), fixedLayoutPx(lp.height))
            if (fromSize > 0) return fromSize
        }

        if (hopsLeft <= 0) return 0
        // A parent that is not a View, such as the root of the hierarchy, ends the search with 0.
        val parent = view.parent as? View ?: return 0
        return displayEdgePx(parent, hopsLeft - 1)
    }

    /** 把 `wrap_content` / `match_parent` 折算为 0，以便继续向父级查找。 */
    private fun fixedLayoutPx(layoutSize: Int): Int =
        when (layoutSize) {
            // Any other negative value is also coerced to 0.
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT -> 0
            else -> layoutSize.coerceAtLeast(0)
        }
}

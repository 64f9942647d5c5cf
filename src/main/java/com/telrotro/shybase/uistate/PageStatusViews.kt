package com.telrotro.shybase.uistate

import android.view.View

object PageStatusViews {
    /**
     * Bind a common "page status" to 4 views:
     * - loading (status 0)
     * - empty (status 2)
     * - error (status 3)
     * - content (list, any other status)
     *
     * Since each page has its own content root (RecyclerView/LinearLayout/ConstraintLayout/...),
     * you can pass them into [contentViews] in any order.
     */
    fun bind(
        pageStatus: Int,
        contentViews: List<View>,
        emptyView: View? = null,
        errorView: View? = null,
        loadingView: View? = null,
    ) {
        fun showOnly(visible: View?) {
            if (emptyView != null) emptyView.visibility = if (visible === emptyView) View.VISIBLE else View.GONE
            if (errorView != null) errorView.visibility = if (visible === errorView) View.VISIBLE else View.GONE
            if (loadingView != null) loadingView.visibility = if (visible === loadingView) View.VISIBLE else View.GONE
        }

        when (pageStatus) {
            // loading
            0 -> {
                contentViews.forEach { it.visibility = View.GONE }
                showOnly(loadingView)
            }

            // empty
            2 -> {
                contentViews.forEach { it.visibility = View.GONE }
                showOnly(emptyView)
            }

            // error
            3 -> {
                contentViews.forEach { it.visibility = View.GONE }
                showOnly(errorView)
            }

            else -> {
                contentViews.forEach { it.visibility = View.VISIBLE }
                showOnly(null)
            }
        }
    }
}

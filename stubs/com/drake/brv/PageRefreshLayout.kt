// Stand-in for BRV's PageRefreshLayout (com.drake.brv, not served): SmartRefreshLayout that pages a BindingAdapter
// and swaps its content for the layout named by the XML attribute `empty_layout` when a list is empty.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.constant.RefreshState

class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    /** Page to load next; [startIndex] on refresh. */
    var index = startIndex
    private var refreshBlock: (PageRefreshLayout.() -> Unit)? = null
    private var loadMoreBlock: (PageRefreshLayout.() -> Unit)? = null
    private var emptyBlock: (View.(Any?) -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    private val stateBox = FrameLayout(context)
    private var emptyView: View? = null
    private val emptyLayout = attrs?.let { a ->
        (0 until a.attributeCount).firstOrNull { a.getAttributeName(it) == "empty_layout" }
            ?.let { a.getAttributeResourceValue(it, 0) }
    } ?: 0

    init {
        setOnRefreshListener {
            index = startIndex
            refreshBlock?.invoke(this)
        }
        setOnLoadMoreListener { (loadMoreBlock ?: refreshBlock)?.invoke(this) }
    }

    override fun onFinishInflate() {
        (0 until childCount).map(::getChildAt).firstOrNull { it !is RefreshComponent }?.let { content ->
            val i = indexOfChild(content)
            removeViewAt(i)
            stateBox.addView(content, FrameLayout.LayoutParams(-1, -1))
            addView(stateBox, i, content.layoutParams)
        }
        super.onFinishInflate()
    }

    /** Loads the first page; the same block loads later pages unless [onLoadMore] is set. */
    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout = apply { refreshBlock = block }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout = apply { loadMoreBlock = block }

    fun onEmpty(block: View.(Any?) -> Unit): PageRefreshLayout = apply { emptyBlock = block }

    fun setRv(rv: RecyclerView) {
        recyclerView = rv
    }

    /** Starts loading the first page at once. */
    fun refresh() {
        index = startIndex
        refreshBlock?.invoke(this)
    }

    /** Puts a loaded page into the list: the first page replaces it, later ones append. */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        isEmpty: () -> Boolean = { (adapter ?: findRv(stateBox)?.bindingAdapter)?.models.isNullOrEmpty() },
        hasMore: () -> Boolean = { true },
    ) {
        val target = adapter ?: findRv(stateBox)?.bindingAdapter ?: return
        target.models = if (index == startIndex) data else target.models.orEmpty() + data.orEmpty()
        val more = hasMore()
        index++
        finish(true, more)
        if (isEmpty()) showEmpty() else showContent()
    }

    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        when (state) {
            RefreshState.Refreshing -> finishRefresh(0, success, !hasMore)
            RefreshState.Loading -> finishLoadMore(0, success, !hasMore)
            else -> setNoMoreData(!hasMore)
        }
    }

    fun showEmpty() {
        val view = emptyView ?: emptyLayout.takeIf { it != 0 }?.let {
            LayoutInflater.from(context).inflate(it, stateBox, false).also { v -> stateBox.addView(v); emptyView = v }
        } ?: return
        stateBox.getChildAt(0).visibility = View.INVISIBLE
        view.visibility = View.VISIBLE
        emptyBlock?.invoke(view, null)
    }

    fun showContent() {
        if (stateBox.childCount > 0) stateBox.getChildAt(0).visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }

    private fun findRv(view: View): RecyclerView? = recyclerView ?: when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRv(view.getChildAt(it)) }
        else -> null
    }

    companion object {
        var startIndex = 1
    }
}

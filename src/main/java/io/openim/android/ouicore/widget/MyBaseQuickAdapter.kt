package io.openim.android.ouicore.widget

import android.content.Context
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick

abstract class MyBaseQuickAdapter<T, VB : ViewBinding> :
    BaseQuickAdapter<T, ViewBindingHolder<VB>>() {
    private var mCheckedPosition = 0

    /**
     * 获取当前被check的数据，position通过 checkedPosition设置
     * @return T
     */
    val checkedData: T
        get() = items[mCheckedPosition]

    /**
     * 获取当前被check的位置，通过 checkedPosition设置
     * @return
     */
    val checkedPosition: Int
        get() = mCheckedPosition

    fun addCheckedClickEvent(onCheck: (position: Int, item: T) -> Unit = { position, item -> }): MyBaseQuickAdapter<T, VB> {
        setOnItemClickListener { _, _, position ->
            checkedPosition(position)
            val item = items[position]
            onCheck.invoke(position, item)
        }
        return this
    }

    fun addOnDebouncedItemClick(onClick: (item: T) -> Unit): MyBaseQuickAdapter<T, VB> {
        setOnDebouncedItemClick { _, _, position ->
            onClick.invoke(items[position])
        }
        return this
    }

    fun addOnItemClickListener(onClick: (item: T) -> Unit): MyBaseQuickAdapter<T, VB> {
        setOnItemClickListener { _, _, position ->
            onClick.invoke(items[position])
        }
        return this
    }

    /**
     * 切换选中位置，并刷新新旧两项
     */
    fun checkedPosition(position: Int) {
        val oldPosition = mCheckedPosition
        mCheckedPosition = position
        if (mCheckedPosition >= 0) notifyItemChanged(mCheckedPosition)
        if (oldPosition >= 0) notifyItemChanged(oldPosition)
    }

    override fun onBindViewHolder(holder: ViewBindingHolder<VB>, position: Int, item: T) {
        holder.setChecked(mCheckedPosition == position)
        holder.mBind.initView(holder, position, item)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<VB> {
        return ViewBindingHolder(inflateBinding(this, parent))
    }

    abstract fun VB.initView(holder: ViewBindingHolder<VB>, position: Int, item: T)
}

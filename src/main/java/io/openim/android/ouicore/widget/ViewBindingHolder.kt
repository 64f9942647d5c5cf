package io.openim.android.ouicore.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** 持有条目 ViewBinding 的 ViewHolder；选中状态同步到根 View。 */
class ViewBindingHolder<VB : ViewBinding>(val mBind: VB) : RecyclerView.ViewHolder(mBind.root) {

    fun setChecked(checked: Boolean) {
        mBind.root.isSelected = checked
    }
}

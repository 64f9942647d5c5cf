package io.openim.android.ouicore.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.openim.android.ouicore.databinding.ItemImageTxtBinding

/** 头像 + 文字的宫格条目。 */
class ImageTxtViewHolder private constructor(val view: ItemImageTxtBinding?) :
    RecyclerView.ViewHolder(view!!.root) {

    constructor(parent: View) : this(
        ItemImageTxtBinding.inflate(LayoutInflater.from(parent.context), parent as? ViewGroup, false)
    )
}

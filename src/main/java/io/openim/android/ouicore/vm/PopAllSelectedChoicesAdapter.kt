/*
 * Binds each selected choice to a row showing its avatar and name, and removes that choice from
 * the GroupMemberVM when the row's right view is tapped.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.ImageTxtRightViewHolder
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants

class PopAllSelectedChoicesAdapter(private val vm: GroupMemberVM, c: Class<ImageTxtRightViewHolder>) :
    RecyclerViewAdapter<MultipleChoice,ImageTxtRightViewHolder>(c) {

    override fun onBindView(
        holder: ImageTxtRightViewHolder,
        data: MultipleChoice?,
        position: Int
    ) {
        if (data == null) return

        // A group icon loads with no name fallback, while a user passes its name; each case runs a
        // different Constants check on the key.
        if (data.isGroup) {
            holder.view!!.img.load(
                data.icon,
                true,
                null,
                Constants.isGfGroup(data.key),
            )
        } else {
            holder.view!!.img.load(
                data.icon,
                false,
                data.name,
                Constants.isGfUser(data.key),
            )
        }
        holder.view!!.txt.text = data.name
        holder.view!!.right.setOnClickListener {
            vm.removeChoice(data.key)
            // A full refresh redraws the list after the vm drops the choice.
            notifyDataSetChanged()
        }
    }
}

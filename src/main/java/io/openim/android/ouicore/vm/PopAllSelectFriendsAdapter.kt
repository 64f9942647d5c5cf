/*
 * Lists the current multiple-choice selections, each with an icon, a name and a remove control
 * that changes the selection through the shared SelectTargetVM.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants

class PopAllSelectFriendsAdapter(
    private val vm: SelectTargetVM,
    c: Class<ViewHol.ImageTxtRightViewHolder>
) :
    RecyclerViewAdapter<MultipleChoice, ViewHol.ImageTxtRightViewHolder>(c) {

    override fun onBindView(
        holder: ViewHol.ImageTxtRightViewHolder,
        data: MultipleChoice?,
        position: Int
    ) {
        // A null item leaves the recycled row unbound.
        if (data== null)return
        val binding = holder.view!!
        // Groups load their icon without a name, while users also get their name; the last flag
        // comes from a Constants check on the key.
        if (data.isGroup) binding.img.load(data.icon, true, null, Constants.isGfGroup(data.key))
        else binding.img.load(data.icon, false, data.name, Constants.isGfUser(data.key))
        binding.txt.text = data.name
        // The item's key, not its position, decides which entry is removed.
        binding.right.setOnClickListener {
            vm.removeMetaData(data.key)
            // The whole list is redrawn because no single changed position is tracked here.
            notifyDataSetChanged()
        }
    }
}

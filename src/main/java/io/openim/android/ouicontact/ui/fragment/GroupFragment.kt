/*
 * Shows the view model's group list in a RecyclerView and, when a row is tapped, asks for
 * confirmation before handing that group's ID to a listener set by the host. initData requests all
 * groups, and the observer pushes each emitted list into the adapter, which binds avatar, name and
 * a member-count line. The count line is filled from the current value first, then refreshed when
 * a prefetch for that group completes. The view's tag ties each callback to the group the row was
 * bound to. If no listener is set, confirming does nothing.
 */
package io.openim.android.ouicontact.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.ui.ForwardToActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.databinding.ViewRecyclerViewBinding
import io.openim.android.ouicore.im.GroupMemberCountVisibility
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.models.GroupInfo

class GroupFragment: ShyBaseFragment<SocialityVM, ViewRecyclerViewBinding>() {
    /**
     * Created in onInitView and still null before it, so a group list that arrives earlier is
     * dropped by the safe call in initObserve.
     */
    private var adapter: RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>? = null
    private var confirmListener: ForwardToActivity.ConfirmListener? = null

    private fun bindGroupListMemberCount(holder: ViewHol.GroupViewHo, data: GroupInfo) {
        // The group ID is stored on the view so the prefetch callback below can tell whether this
        // recycled row now shows another group.
        holder.view.description.tag = data.groupID
        // The text is cleared as well as hidden so a recycled row can't keep a count left over
        // from the group it showed before.
        if (!GroupMemberCountVisibility.canShowOnGroupList(data.ownerUserID)) {
            holder.view.description.text = ""
            holder.view.description.gone()
            return
        }
        holder.view.description.visible()
        holder.view.description.text = getString(
            R.string.contact_group_member_count_fmt,
            GroupVirtualMemberCount.display(data.groupID, data.memberCount)
        )
        // The count shown above may be replaced once the prefetch delivers; the callback can run
        // after the row has been rebound.
        GroupVirtualMemberCount.prefetch(data.groupID) {
            // A mismatched tag means the holder was reused for another group, so writing this
            // group's count there would be wrong.
            if (holder.view.description.tag != data.groupID) return@prefetch
            // Visibility is checked again when the callback runs rather than reusing the earlier
            // result.
            if (!GroupMemberCountVisibility.canShowOnGroupList(data.ownerUserID)) {
                holder.view.description.gone()
                return@prefetch
            }
            holder.view.description.text = getString(
                R.string.contact_group_member_count_fmt,
                GroupVirtualMemberCount.display(data.groupID, data.memberCount)
            )
        }
    }

    override fun initData() {
        viewModel.getAllGroup()
    }

    override fun initObserve() {
        viewModel.groups.observe(viewLifecycleOwner) {
            adapter?.items = it
        }
    }


    override fun onInitView(binding: ViewRecyclerViewBinding) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>(
            ViewHol.GroupViewHo::class.java
        ) {
            override fun onBindView(
                holder: ViewHol.GroupViewHo,
                data: GroupInfo?,
                position: Int
            ) {
                // Null items are skipped, leaving the holder's views as they were.
                data ?: return
                    
                // The system-group flag is passed to the avatar loader along with the face URL.
                val isSystemGroup = Constants.isGfGroup(data.groupID)
                holder.view.avatar.load(data.faceURL, true, null, isSystemGroup)
                    
                holder.view.title.text = data.groupName
                bindGroupListMemberCount(holder, data)
                    
                holder.view.root.setOnClickListener {
                    CommonDialog(requireContext()).apply {
                        mainView.tips.text = getString(R.string.contact_confirm_send_to_fmt, data.groupName)
                        mainView.cancel.setOnClickListener { dismiss() }
                        // Confirm passes null and the group ID to the listener; dismissing the
                        // dialog is left to that listener.
                        mainView.confirm.setOnClickListener { confirmListener?.onListener(null, data.groupID) }
                    }.show()
                }
            }

        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * The host has to call this; until it does, confirm taps reach no listener.
     */
    fun setConfirmListener(confirmListener: ForwardToActivity.ConfirmListener?) {
        this.confirmListener = confirmListener
    }

    companion object {
        fun newInstance(): GroupFragment {
            return GroupFragment()
        }
    }

}

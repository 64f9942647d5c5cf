/*
 * Lists the groups the user has joined, shows how many there are and opens the chat for a tapped
 * group. initData asks SocialityVM for all groups, and the groups observer feeds each list both to
 * ContentAdapter and to the count label. A DissolveGroup event clears the list and then reloads
 * it. ContentAdapter binds each GroupInfo, using Constants.isGfGroup for the avatar and the
 * official tag and GroupMemberCountVisibility to decide whether a member count is shown. The count
 * is refreshed asynchronously through GroupVirtualMemberCount, and the view's tag keeps stale
 * results off recycled rows.
 */
package io.openim.android.ouicontact.ui

import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.withStringIfUnnamed
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityMyGroupBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.GroupMemberCountVisibility
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupInfo

class MyGroupActivity : ShyBaseActivity<SocialityVM, ActivityMyGroupBinding>() {

    /**
     * Assigned in onInitView, and the observer's ?. skips updates while it is still null.
     */
    private var joinedAdapter: RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>? = null
    override fun initData() {
        viewModel.getAllGroup()
    }

    override fun initObserve() {
        // Only DissolveGroup is acted on, and every other app event is ignored.
        FlowEvent.observeImApp(this) { e ->
            when (e) {
                is ImAppEvent.DissolveGroup -> {
                    // Emptying first clears the rows and shows a count of 0 at once, so the
                    // dissolved group is gone before the reload returns.
                    viewModel.groups.value = arrayListOf()
                    viewModel.getAllGroup()
                }
                else -> Unit
            }
        }
        viewModel.groups.observe(this) {
            joinedAdapter?.items = it
            // A null list is shown as a count of 0.
            binding.tvSize.text = getString(R.string.contact_my_groups_count_fmt, it?.size ?: 0)
        }
    }

    override fun onInitView(binding: ActivityMyGroupBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(io.openim.android.ouicore.R.string.my_group)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        binding.joined.setLayoutManager(LinearLayoutManager(this))
        joinedAdapter = ContentAdapter(ViewHol.GroupViewHo::class.java)
        binding.joined.setAdapter(joinedAdapter)
    }

    /**
     * A nested class rather than an inner one, so it holds no activity reference and reads strings
     * through BaseApp.inst().
     */
    class ContentAdapter(viewHolder: Class<ViewHol.GroupViewHo>) :
        RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>(
            viewHolder
        ) {
        override fun onBindView(holder: ViewHol.GroupViewHo, data: GroupInfo?, position: Int) {
            // A null item returns early, leaving whatever the recycled row showed before.
            data ?: return
            // The official flag drives both the avatar's last load argument and the tag badge at
            // the end.
            val gf = Constants.isGfGroup(data.groupID)
            holder.view.avatar.load(data.faceURL, true, null, gf)
            holder.view.title.text = data.groupName
            // The tag records which group this row is currently bound to, so the async callback
            // below can tell if the row was rebound.
            holder.view.description.tag = data.groupID
            val canShow = GroupMemberCountVisibility.canShowOnGroupList(data.ownerUserID)
            if (!canShow) {
                // The text is cleared as well as hidden, so a recycled row never carries another
                // group's count.
                holder.view.description.text = ""
                holder.view.description.gone()
            } else {
                holder.view.description.visible()
                // Shows the count GroupVirtualMemberCount.display returns for this group, given
                // its memberCount converted to Int.
                holder.view.description.text = BaseApp.inst().getString(
                    R.string.contact_group_member_count_fmt,
                    GroupVirtualMemberCount.display(data.groupID, data.memberCount.toInt())
                )
                // Refresh the displayed count once it has been fetched, if the row (tag) still shows this group
                GroupVirtualMemberCount.prefetch(data.groupID) {
                    // When the row has since been rebound to another group, its tag differs and
                    // this late result is dropped.
                    if (holder.view.description.tag != data.groupID) return@prefetch
                    // Visibility is checked again because it may have changed while the prefetch
                    // was running.
                    if (!GroupMemberCountVisibility.canShowOnGroupList(data.ownerUserID)) {
                        holder.view.description.gone()
                    } else {
                        holder.view.description.text = BaseApp.inst().getString(
                            R.string.contact_group_member_count_fmt,
                            GroupVirtualMemberCount.display(data.groupID, data.memberCount.toInt())
                        )
                    }
                }
            }
            // The listener is replaced on every bind, so it always captures the group currently
            // shown in the row.
            holder.view.root.setOnClickListener {
                // Opens the chat with the group ID and, through withStringIfUnnamed, the group
                // name.
                ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), ChatActivity::class.java)
                    .withString(StringDecoder._se_v1("").intern(), data.groupID)
                    .withStringIfUnnamed(StringDecoder._se_v1("").intern(), data.groupName)
                    .navigation()
            }
            if (gf) {
                holder.view.tvTag.text = BaseApp.inst().getString(io.openim.android.ouicore.R.string.tag_official)
                holder.view.tvTag.visible()
            } else {
                // Non-official groups hide the badge explicitly, so a recycled row does not keep a
                // previous group's tag.
                holder.view.tvTag.gone()
            }
        }
    }
}

/*
 * Shows a group's owner and admins in a five-column grid and lets the user add or remove admins,
 * mention everyone, invite people or kick members. A GroupMemberVM is taken from VmHandoff or
 * obtained by tag in onCreateAfterSuper, and a GroupVM is resolved there too. onInitView then
 * builds the adapter and wires the listeners. loadMember fetches the owner and admins from the
 * SDK, wraps them, and adds two tile items while not editing. The isEditing flag is shared by the
 * grid binder, the title-bar submit button and loadMember. It switches the list between a browsing
 * mode with tiles and an editing mode with per-member delete icons.
 */
package io.openim.android.ouigroup.ui.v3

import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import apkmanager.stringen.v1.StringDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.shybase.base.ShyBaseBindingActivity

import com.telrotro.shybase.utils.buildOr
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.resolveGroupVm
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBinding
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity
import io.openim.android.ouigroup.ui.observeGroupMemberRefresh
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.SetGroupMemberInfo

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GroupManagerListActivity : ShyBaseBindingActivity<ActivityGroupManagerListBinding>() {

    /**
     * Member view model; it supplies the group ID, the intention checks and the choice list, so it
     * must be set before onInitView runs.
     */
    private var vm: GroupMemberVM? = null
    /**
     * Group view model used for refresh observation, invitations and kicking members; if it is
     * null, those actions do nothing.
     */
    private var groupVM: GroupVM? = null

    private var adapter: RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>? = null
    /**
     * True while admins are being removed. Every change to it is followed by loadMember, so the
     * tiles and the delete icons stay in step.
     */
    private var isEditing = false

    /**
     * Key used to fetch the member view model, both from the intent extra and for VmHandoff.
     */
    private var vmTag: String? = null
    private val TAG = StringDecoder._se_v1("")

    private fun initViewContent(binding: ActivityGroupManagerListBinding) {
        // The mention-all row needs both the mention intention and owner/admin rights; if either
        // is missing, the row stays gone.
        binding.atAll.visibility = if (vm?.isAt() == true && vm?.isOwnerOrAdmin() == true)
            View.VISIBLE else View.GONE

        // This overrides the VISIBLE set earlier in onInitView, because initViewContent runs after
        // it.
        binding.immersiveTitle.ivTitleBarRight.visibility =
            if (vm?.isCheck() == true) View.VISIBLE else View.GONE

        if (vm?.isMultiple2() == true) {
            binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager)
        }
        // Five members per row.
        binding.recyclerview.layoutManager = GridLayoutManager(this, 5)

        // The submit button leaves editing mode; reloading brings the two tile items back and
        // hides the delete icons.
        binding.immersiveTitle.submit2.setOnClickListener {
            isEditing = false
            loadMember()
        }
        // The adapter binds three kinds of item: two sentinel tiles told apart only by key, and
        // real members that carry groupMembersInfo.
        adapter = object : RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: ExGroupMemberInfo?,
                position: Int
            ) {
                data ?: return
                // Each holder is assumed to be an ItemViewHo2, which matches what
                // onCreateViewHolder creates.
                val view = (holder as ViewHol.ItemViewHo2).view
                // Sentinel items have no member info, so they show a fixed icon with an empty name
                // and no delete icon.
                if (StringDecoder._se_v1("") == data.key) {
                    view.nickName.setText("")
                    view.ivDel.visibility = View.GONE
                    view.avatar.roundImageView.setImageResource(R.drawable.im_manager_add)
                } else if (StringDecoder._se_v1("") == data.key) {
                    view.nickName.setText("")
                    view.ivDel.visibility = View.GONE
                    view.avatar.roundImageView.setImageResource(R.drawable.im_manager_del)
                } else {
                    view.avatar.load(
                        data.groupMembersInfo?.faceURL,
                        false,
                        data.groupMembersInfo?.nickname,
                        Constants.isGfUser(data.groupMembersInfo?.userID)
                    )
                    view.nickName.text = data.groupMembersInfo?.nickname
                    OfficialIdentity.applyNicknameColor(
                        view.nickName,
                        data.groupMembersInfo?.userID,
                        R.color.color_333333
                    )
                    // The delete icon appears only in editing mode and never on the logged-in
                    // user's own tile.
                    view.ivDel.visibility =
                        if (BaseApp.inst().isLoginUser(data.groupMembersInfo?.userID))
                            View.GONE else if (isEditing) View.VISIBLE else View.GONE
                }

                // Deleting sets the member's role level to 20 through the SDK and reloads the list
                // on success. The reload goes through the activity passed to the lifecycle-bound
                // callback.
                view.ivDel.setOnClickListener(object : OnDedrepClickListener() {
                    override fun click(v: View?) {
                        val groupMemberInfo = SetGroupMemberInfo()
                        groupMemberInfo.groupID = vm?.groupId
                        groupMemberInfo.userID = data.groupMembersInfo?.userID
                        groupMemberInfo.roleLevel = 20
                        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(
                            groupMemberInfo,
                            SafeOnBase.bindLifecycle(
                                this@GroupManagerListActivity,
                                onSuccess = { activity, _ ->
                                    (activity as GroupManagerListActivity).loadMember()
                                }
                            )
                        )

                    }
                })

                // Clicks with key "add" open the multi-select member picker, and key "del" enters
                // editing mode. Any other item opens the member's detail page with the user and
                // group IDs.
                view.root.setOnClickListener {
                    if ("add" == data.key) {
                        // 添加管理成员
                        val tag = GroupMemberVM::class.java.name
                        // The picker's view model is set up with this group and the
                        // SELECT_MULTIPLE2 intention. Its finish listener reloads this list once
                        // admins have been chosen.
                        val local =
                            this@GroupManagerListActivity.obtainGroupMemberVm(tag).also {
                                it.groupId = vm?.groupId
                                it.intention = GroupMemberVM.Intention.SELECT_MULTIPLE2
                                it.setOnFinishListener2 { _ ->
                                    this@GroupManagerListActivity.loadMember()
                                }
                            }
                        // The prepared view model is handed off under the same tag that is passed
                        // in the intent, so the picker can look it up.
                        VmHandoff.put(local, tag)
                        this@GroupManagerListActivity.startActivity(
                            Intent(
                                this@GroupManagerListActivity,
                                SuperGroupMemberActivity::class.java
                            ).putExtra(StringDecoder._se_v1(""), tag)
                        )
                        return@setOnClickListener
                    } else if ("del" == data.key) {
                        // 删除管理成员
                        isEditing = true
                        this@GroupManagerListActivity.loadMember()
                        return@setOnClickListener
                    }

                    // Opens the ARouter route if it resolves, otherwise PersonDetailActivity, via
                    // buildOr.
                    ARouter.getInstance().buildOr(StringDecoder._se_v1(""), PersonDetailActivity::class.java)
                        .withString(StringDecoder._se_v1(""), data.groupMembersInfo?.userID)
                        .withString("", vm?.groupId)
                        .navigation()
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                ViewHol.ItemViewHo2(parent)
        }

        binding.recyclerview.adapter = adapter
        // The first load happens here, after the adapter is attached, so the result has somewhere
        // to go.
        update()

    }

    private fun listener(binding: ActivityGroupManagerListBinding) {
        // Any member refresh signalled by the group view model resets paging and reloads the
        // admins.
        groupVM?.let { g ->
            g.observeGroupMemberRefresh(this) { update() }
        }
        binding.atAll.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // A single "all person" choice is added, then the view model's finish callback
                // runs before this screen closes.
                val multipleChoice = MultipleChoice(StringDecoder._se_v1(""))
                multipleChoice.name = getString(R.string.all_person)
                vm?.addChoice(multipleChoice)
                vm?.onFinish(this@GroupManagerListActivity)
                finish()
            }
        })
        // Each tap on the more icon builds a new popup. Invitation is always offered; kicking
        // members is shown only to owner or admin.
        binding.immersiveTitle.ivTitleBarRight.setOnClickListener {
            val popup = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val actionBinding = LayoutMemberActionBinding.inflate(layoutInflater)
            actionBinding.deleteFriend.visibility =
                if (vm?.isOwnerOrAdmin() == true) View.VISIBLE else View.GONE

            actionBinding.addFriend.setOnClickListener(View.OnClickListener {
                val gvm = groupVM
                if (gvm != null) {
                    GroupMaterialActivity.inviteIntoGroup(this@GroupManagerListActivity, gvm)
                }
                popup.dismiss()
            })

            actionBinding.deleteFriend.setOnClickListener(View.OnClickListener {
                // The kick flow opens the picker in AT mode with single search, and it keeps
                // owners and admins in the list.
                val tag = StringDecoder._se_v1("")
                val local =
                    this@GroupManagerListActivity.obtainGroupMemberVm(tag).also {
                        it.groupId = vm?.groupId
                        it.intention = GroupMemberVM.Intention.AT
                        it.removeOwnerAndAdmin = false
                        it.searchSingle = true
                        // Earlier choices are cleared before opening, so only the picks made this
                        // time are kicked.
                        it.clearChoices()
                        it.setOnFinishListener { activity ->
                            val userIds = ArrayList<String>()
                            // Each choice's key is used as a user ID; choices without a key are
                            // skipped.
                            for (obj in it.choiceList.value ?: emptyList()) {
                                obj.key?.let { k -> userIds.add(k) }
                            }
                            // After kicking, the choices are cleared again and the picker activity
                            // is closed.
                            groupVM?.kickGroupMember(userIds)
                            it.clearChoices()
                            activity?.finish()
                        }
                    }
                VmHandoff.put(local, tag)
                this@GroupManagerListActivity.startActivity(
                    Intent(
                        this@GroupManagerListActivity,
                        SuperGroupMemberActivity::class.java
                    ).putExtra(
                        StringDecoder._se_v1(""), tag
                    )
                )
                popup.dismiss()
            })

            popup.contentView = actionBinding.root
            // The transparent background, together with isOutsideTouchable, lets a touch outside
            // the popup close it.
            popup.setBackgroundDrawable(ColorDrawable(0))
            popup.isOutsideTouchable = true
            popup.setOnDismissListener {}
            popup.showAsDropDown(it)
        }
        // Any change to the selection redraws the whole grid.
        vm?.choiceList?.observe(this) { choiceList ->
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Fetches the owner and admins again and replaces all adapter items. The submit button's
     * visibility is first synced to isEditing.
     */
    private fun loadMember() {
        binding.immersiveTitle.submit2.visibility =
            if (isEditing) View.VISIBLE else View.GONE

        // A null result is treated as an empty list, so only the tiles, if any, are shown.
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(
            SafeOnBase.bindLifecycle(
                this,
                onSuccess = { activity, data ->
                    val groupMembers = ArrayList<ExGroupMemberInfo>()
                    for (groupMembersInfo in data ?: emptyList()) {
                        val member = ExGroupMemberInfo()
                        member.groupMembersInfo = groupMembersInfo
                        groupMembers.add(member)
                    }
                    // 如果管理员界面在编辑状态则不需要添加和删除按钮
                    if (!isEditing) {
                        // Two sentinel items go at the end of the list, so with three admins the
                        // grid holds five entries.
                        val addItem = ExGroupMemberInfo()
                        addItem.key = StringDecoder._se_v1("")
                        groupMembers.add(addItem)
                        val delItem = ExGroupMemberInfo()
                        delItem.key = StringDecoder._se_v1("")
                        groupMembers.add(delItem)
                    }
                    adapter?.items = groupMembers
                },
            ), vm?.groupId
        )
    }

    /**
     * The view model's page is reset to 0 before loading, so paging starts over on every refresh.
     */
    private fun update() {
        vm?.page = 0
        loadMember()
    }

    override fun onCreateAfterSuper(bundle: Bundle?) {
        // Falls back to the GroupMemberVM class name when no tag is passed, so vmTag is never null
        // on the next line.
        vmTag = intent.getStringExtra(StringDecoder._se_v1("")) ?: GroupMemberVM::class.java.name
        // A handed-off view model is used first; otherwise one is obtained for the tag.
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag)
            ?: this.obtainGroupMemberVm(vmTag!!)
        groupVM = resolveGroupVm()
    }

    override fun onInitView(binding: ActivityGroupManagerListBinding) {

        // Default title bar state; initViewContent may hide the more icon again and resets the
        // title.
        binding.immersiveTitle.ivTitleBarRight.visibility = View.VISIBLE
        binding.immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more)
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager)
        binding.immersiveTitle.submit2.visibility = View.GONE
        // The adapter must exist before listener runs, because the choice-list observer calls it.
        initViewContent(binding)
        listener(binding)
    }

    override fun recycle() {
    }
}

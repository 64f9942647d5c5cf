package io.openim.android.ouigroup.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupSessionRegistry
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupMaterialBinding
import io.openim.android.ouigroup.ui.v3.GroupManageActivity
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3

/**
 * 群资料：头像、群名、成员、公告、二维码、管理、入群审核、清空记录、退出 / 解散。
 */
class GroupMaterialActivity : ShyBaseActivity<GroupVM, ActivityGroupMaterialBinding>() {

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        viewModel.groupId = intent.getStringExtra(StringDecoder._se_v1("").intern())
        GroupSessionRegistry.groupVm = viewModel
        viewModel.loadGroupsInfo()
    }

    override fun onInitView(binding: ActivityGroupMaterialBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)

        binding.allMember.setOnClickListener {
            val tag = GroupMemberVM::class.java.name
            val vm = obtainGroupMemberVm(tag)
            vm.groupId = viewModel.groupId
            handoffGroupVm(viewModel)
            startActivity(Intent(this, SuperGroupMemberActivity::class.java).putExtra(StringDecoder._se_v1("").intern(), tag))
        }
        binding.groupNotice.setOnClickListener {
            startActivity(Intent(this, GroupNoticeActivity::class.java)
                .putExtra(StringDecoder._se_v1("").intern(), viewModel.groupId))
        }
        binding.qrCode.setOnClickListener {
            val info = viewModel.groupsInfo.value ?: return@setOnClickListener
            startActivity(Intent(this, GroupQrCodeActivity::class.java)
                .putExtra(StringDecoder._se_v1("").intern(), info.groupID)
                .putExtra(StringDecoder._se_v1("").intern(), info.groupName)
                .putExtra(StringDecoder._se_v1("").intern(), info.faceURL))
        }
        binding.groupManage.setOnClickListener {
            handoffGroupVm(viewModel)
            startActivity(Intent(this, GroupManageActivity::class.java))
        }
        binding.joinReview.setOnClickListener {
            startActivity(Intent(this, GroupJoinReviewActivity::class.java)
                .putExtra(StringDecoder._se_v1("").intern(), viewModel.groupId))
        }
        binding.clearChat.setOnClickListener { viewModel.groupUiEvent.setValue(GroupUiEvent.ConfirmClearChat) }
        binding.quitGroup.setOnClickListener {
            viewModel.groupUiEvent.setValue(
                if (viewModel.isOwner.value == true) GroupUiEvent.ConfirmDissolve else GroupUiEvent.ConfirmQuit
            )
        }
    }

    override fun initObserve() {
        viewModel.observeGroupConfirmEvents(this, this)
        viewModel.groupsInfo.observe(this) { info ->
            info ?: return@observe
            binding.immersiveTitle.tvTitleBarTitle.text = info.groupName
            binding.groupName.text = info.groupName
            binding.memberNum.text = info.memberCount.toString()
            binding.avatar.load(info.faceURL, true, null, Constants.isGfGroup(info.groupID))
        }
        viewModel.isOwnerOrAdmin.observe(this) { manager ->
            if (manager == true) {
                binding.groupManage.visible()
                binding.joinReview.visible()
            } else {
                binding.groupManage.gone()
                binding.joinReview.gone()
            }
        }
        viewModel.isOwner.observe(this) { owner ->
            binding.quitGroup.setText(if (owner == true) R.string.dissolve_tips2 else R.string.quit_group_text)
        }
    }

    override fun recycle() {
        GroupSessionRegistry.clearIf(viewModel)
    }

    companion object {
        /** 邀请好友进群：选好友后调用 [GroupVM.inviteUserToGroup] */
        fun inviteIntoGroup(activity: Activity, groupVM: GroupVM) {
            val vm = SelectTargetVM().setIntention(SelectTargetVM.Intention.invite)
            vm.onFinishListener = object : SelectTargetVM.OnFinishListener {
                override fun onFinish() {
                    val ids = vm.metaData.value?.mapNotNull { it?.key } ?: emptyList()
                    if (ids.isNotEmpty()) groupVM.inviteUserToGroup(ids)
                }
            }
            handoffSelectTarget(vm)
            activity.startActivity(Intent(activity, SelectTargetActivityV3::class.java))
        }
    }
}

/*
 * Group management screen where the user picks a member to take over group ownership, or dissolves
 * the group. It reuses the GroupVM handed off by the previous screen, putting it in the view-model
 * cache before the base class's onCreate runs. Both picker entries set up a GroupMemberVM for
 * single selection and register it with VmHandoff under its class name. They then start the chosen
 * list screen with that name as an extra. The picker's finish listener shows a confirmation
 * dialog, which transfers ownership and then closes both screens.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.os.Bundle
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupManageBinding
import io.openim.android.ouigroup.ui.observeGroupConfirmEvents
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity

class GroupManageActivity : ShyBaseActivity<GroupVM, ActivityGroupManageBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 取出上一页交接的 GroupVM，先放入缓存再调用 super
        VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivityGroupManageBinding) {
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        // 显示返回按钮
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manage)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        // The group-manager entry opens GroupManagerListActivity, and the transfer entry opens
        // SuperGroupMemberActivity.
        binding.groupManager.setOnClickListener {
            gotoMemberList(true)
        }
        binding.transferPermissions.setOnClickListener {
            gotoMemberList(false)
        }
        binding.dissolveGroup.setOnClickListener {
            viewModel.dissolveGroup()
        }
    }

    override fun initObserve() {
        // Confirmation events from the group view model are observed with this activity as the
        // lifecycle owner and context.
        viewModel.observeGroupConfirmEvents(this, this)
    }

    // 两个入口使用同一个转让群主的选择监听，仅打开的页面不同
    private fun gotoMemberList(isMgr: Boolean) {
        val name = GroupMemberVM::class.java.name
        // The class name serves as both the handoff key and the intent extra value, so the started
        // screen receives the key the configured instance is stored under.
        var vm: GroupMemberVM = obtainGroupMemberVm(name)
        vm.groupId = viewModel.groupId
        vm.intention = GroupMemberVM.Intention.SELECT_SINGLE2
        // The picker activity is passed in, and the first element of choiceList becomes the new
        // owner: its name fills the dialog text and its key is sent to transferGroupOwner.
        vm.onFinishListener = { activity ->
            val c = vm.choiceList.getValue()?.get(0)
            CommonDialog(activity!!).apply {
                mainView.tips.text =
                    String.format(
                        BaseApp.inst().getString(R.string.transfer_permission), c?.name
                    )
                mainView.cancel.setOnClickListener { dismiss() }
                mainView.confirm.setOnClickListener {
                    dismiss()
                    viewModel.transferGroupOwner(c?.key) {
                        toast(getString(R.string.transfer_succ))
                        // After a successful transfer, the picker is finished first and then this
                        // screen, so the user returns past both.
                        activity.finish()
                        finish()

                    }
                }
            }.show()
        }
        // Registered before startActivity, so the instance is already stored when the next screen
        // starts.
        VmHandoff.put(vm, name)
        startActivity(
            Intent(
                this,
                if (isMgr) GroupManagerListActivity::class.java else SuperGroupMemberActivity::class.java
            )
                .putExtra(H9b2be54f._se_v1(""), name)
        )
    }
}

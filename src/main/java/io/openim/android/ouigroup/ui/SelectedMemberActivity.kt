/*
 * Lists the members currently chosen in a GroupMemberVM and lets the user delete entries. The VM
 * is taken from a handoff under a tag read from the intent, or obtained by that tag, so edits go
 * to the choice list owned by that VM. Each delete calls removeChoice at once and sets isUpdate.
 * The title bar confirm button calls update() on choiceList only if something was deleted, then
 * finishes. The back button finishes without calling update().
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySelectedMemberBinding

/**
 * 已选成员列表
 */
class SelectedMemberActivity : ShyBaseBindingActivity<ActivitySelectedMemberBinding>() {

    /**
     * Nullable so the delete handler, created inside the adapter itself, can reach it through
     * adapter?.
     */
    private var adapter: RecyclerViewAdapter<MultipleChoice, ViewHol.ItemViewHo>? = null
    /**
     * Set by any delete click and never cleared, so after one deletion confirm always calls
     * update().
     */
    private var isUpdate: Boolean = false

    private var vm: GroupMemberVM? = null
    /**
     * Tag that names which GroupMemberVM to take over or obtain.
     */
    private var vmTag: String? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Falls back to the GroupMemberVM class name when the intent has no tag extra. The same
        // value is used for both lookups below.
        vmTag = intent.getStringExtra(H9b2be54f._se_v1("").intern()) ?: GroupMemberVM::class.java.name
        // A VM handed off under the tag takes priority; otherwise obtainGroupMemberVm is called
        // with it. The line above always sets vmTag to a non-null value.
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag) ?: this.obtainGroupMemberVm(vmTag!!)
    }

    override fun onInitView(binding: ActivitySelectedMemberBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50F, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.selete_member)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.sure)
        binding.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.immersiveTitle.submit2.setOnClickListener {
            // Deletions have already changed the list through removeChoice. Here update() is
            // called only on confirm, and only if at least one deletion happened.
            if (isUpdate) vm?.choiceList?.update()
            finish()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object :
            RecyclerViewAdapter<MultipleChoice, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {

            override fun onBindView(
                holder: ViewHol.ItemViewHo,
                data: MultipleChoice?,
                position: Int,
            ) {
                // Null items are skipped, so the holder keeps whatever it showed before.
                if (data == null) return


                // Disabled entries intercept touches and are drawn at 0.3 alpha, so they can't be
                // tapped.
                holder.view.root.setIntercept(!data.isEnabled) // 是否拦截事件 true 拦截
                holder.view.root.alpha = if (data.isEnabled) 1f else 0.3f
                // Groups pass null instead of a name, and people pass their name. The last
                // argument checks the key against the group or user predicate, depending on
                // isGroup.
                holder.view.avatar.load(
                    data.icon,
                    data.isGroup,
                    if (data.isGroup) null else data.name,
                    if (data.isGroup) {
                        Constants.isGfGroup(data.key)
                    } else {
                        Constants.isGfUser(data.key)
                    }
                )

                // The selection mark is hidden; the delete menu is the only control on each row.
                holder.view.select.gone()
                holder.view.nickName.text = data.name
                holder.view.menu.visible()
                holder.view.menu.setText(R.string.delete)
                holder.view.menu.setTextColor(ContextCompat.getColor(this@SelectedMemberActivity, R.color.color_E60012))
                // Deletes by key from the VM and then redraws every row, not just the row that was
                // removed.
                holder.view.menu.setOnClickListener {
                    isUpdate = true
                    vm?.removeChoice(data.key)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // Shows the choice list's current value. If vm is null, the adapter gets null items.
        runOnUiThread {
            adapter?.let { it.items = vm?.choiceList?.value }
        }

    }

}

package io.openim.android.ouigroup.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseBindingActivity

import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBinding

/**
 * 群成员列表：浏览，或按 [GroupMemberVM] 的意图单选 / 多选 / @ 成员。
 */
class SuperGroupMemberActivity : ShyBaseBindingActivity<ActivitySuperGroupMemberBinding>() {
    private var vm: GroupMemberVM? = null
    private var adapter: RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        val tag = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: GroupMemberVM::class.java.name
        vm = VmHandoff.consume(GroupMemberVM::class.java, tag) ?: obtainGroupMemberVm(tag)
    }

    override fun onInitView(binding: ActivitySuperGroupMemberBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visibility = View.VISIBLE
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.member)
        val selectable = vm?.isMultiple == true || vm?.isAt == true
        binding.bottomLayout.root.visibility = if (selectable) View.VISIBLE else View.GONE
        binding.atAll.visibility = if (vm?.isAt == true && vm?.isOwnerOrAdmin == true) View.VISIBLE else View.GONE
        binding.atAll.setOnClickListener {
            vm?.addChoice(MultipleChoice(StringDecoder._se_v1("").intern()).apply { name = getString(R.string.all_person) })
            vm?.onFinish(this)
            finish()
        }
        binding.bottomLayout.submit.setOnClickListener {
            vm?.onFinish(this)
            finish()
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                ViewHol.ItemViewHo(parent)

            override fun onBindView(holder: RecyclerView.ViewHolder, data: ExGroupMemberInfo?, position: Int) {
                val info = data?.groupMembersInfo ?: return
                val ho = holder as ViewHol.ItemViewHo
                ho.view.avatar.load(info.faceURL, false, info.nickname, Constants.isGfUser(info.userID))
                ho.view.nickName.text = info.nickname
                ho.view.select.visibility = if (selectable) View.VISIBLE else View.GONE
                ho.view.select.isChecked = vm?.choiceList?.value?.contains(MultipleChoice(info.userID)) == true
                ho.view.root.setOnClickListener {
                    val choice = MultipleChoice(info.userID).apply {
                        name = info.nickname
                        icon = info.faceURL
                    }
                    if (!selectable) {
                        if (vm?.isCheck == true || vm?.isSingle == true || vm?.isSingle2 == true) {
                            vm?.addChoice(choice)
                            vm?.onFinish(this@SuperGroupMemberActivity)
                        }
                        return@setOnClickListener
                    }
                    if (ho.view.select.isChecked) vm?.removeChoice(info.userID) else vm?.addChoice(choice)
                    vm?.choiceList?.update()
                }
            }
        }
        binding.recyclerview.adapter = adapter
    }

    override fun initObserve() {
        vm?.superGroupMembers?.observe(this) { list ->
            adapter?.setItems(list.orEmpty().map { ExGroupMemberInfo().apply { groupMembersInfo = it } })
        }
        vm?.choiceList?.observe(this) { choices ->
            binding.bottomLayout.selectNum.text = String.format(getString(R.string.selected_tips), choices?.size ?: 0)
            binding.bottomLayout.submit.isEnabled = !choices.isNullOrEmpty()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        vm?.reloadMemberList()
    }
}

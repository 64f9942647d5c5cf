package io.openim.android.ouigroup.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.databinding.ActivitySelectFriendsBinding
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupInfo

/**
 * 选择群聊：在转发 / 邀请等选择流程中勾选已加入的群。
 */
class AllGroupActivity : ShyBaseActivity<SocialityVM, ActivitySelectFriendsBinding>() {
    private var adapter: RecyclerViewAdapter<GroupInfo, ViewHol.ItemViewHo>? = null
    private var allGroups: List<GroupInfo> = emptyList()

    override fun onInitView(binding: ActivitySelectFriendsBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.my_group)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        val selectVm = SelectTargetSession.selectTargetVm
        adapter = object : RecyclerViewAdapter<GroupInfo, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: GroupInfo?, position: Int) {
                data ?: return
                val choice = MultipleChoice(data.groupID).apply {
                    isGroup = true
                    name = data.groupName
                    icon = data.faceURL
                }
                holder.view.avatar.load(data.faceURL, true, null, Constants.isGfGroup(data.groupID))
                holder.view.nickName.text = data.groupName
                holder.view.select.visible()
                holder.view.select.isChecked = selectVm?.contains(choice) == true
                holder.view.root.setOnClickListener {
                    if (selectVm == null) return@setOnClickListener
                    if (selectVm.contains(choice)) selectVm.removeMetaData(data.groupID) else selectVm.addDate(choice)
                    notifyItemChanged(position)
                }
            }
        }
        binding.rvContacts.layoutManager = LinearLayoutManager(this)
        binding.rvContacts.adapter = adapter
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter(s?.toString().orEmpty())
        })
    }

    override fun initObserve() {
        viewModel.groups.observe(this) {
            allGroups = it.orEmpty()
            filter(binding.etSearch.text?.toString().orEmpty())
        }
    }

    override fun initData() {
        viewModel.getAllGroup()
    }

    private fun filter(key: String) {
        adapter?.setItems(ArrayList(allGroups.filter { key.isBlank() || it.groupName?.contains(key, true) == true }))
    }
}

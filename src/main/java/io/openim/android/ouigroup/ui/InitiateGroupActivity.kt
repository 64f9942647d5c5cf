package io.openim.android.ouigroup.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityInitiateGroupBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 发起群聊：勾选好友，下一步进入创建群聊。
 */
class InitiateGroupActivity : ShyBaseActivity<GroupVM, ActivityInitiateGroupBinding>() {
    private val selected = LinkedHashMap<String, UserInfo>()
    private var adapter: RecyclerViewAdapter<UserInfo, ViewHol.ItemViewHo>? = null

    override fun onInitView(binding: ActivityInitiateGroupBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.create_group)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        adapter = object : RecyclerViewAdapter<UserInfo, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: UserInfo?, position: Int) {
                data ?: return
                holder.view.avatar.load(data.faceURL, false, data.nickname, Constants.isGfUser(data.userID))
                holder.view.nickName.text = data.nickname
                holder.view.select.visible()
                holder.view.select.isChecked = selected.containsKey(data.userID)
                holder.view.root.setOnClickListener {
                    if (selected.remove(data.userID) == null) selected[data.userID] = data
                    notifyItemChanged(position)
                    refreshBottom()
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.bottom.submit.setOnClickListener {
            viewModel.selectedFriendInfo.value?.clear()
            selected.values.forEach { u ->
                viewModel.selectedFriendInfo.value?.add(FriendInfo().apply {
                    userID = u.userID
                    nickname = u.nickname
                    faceURL = u.faceURL
                })
            }
            handoffGroupVm(viewModel)
            startActivity(Intent(this, CreateGroupActivity::class.java))
        }
        refreshBottom()
    }

    override fun initData() {
        OpenIMClient.getInstance().friendshipManager.getFriendList(
            SafeOnBase.bindLifecycle<InitiateGroupActivity, List<UserInfo>>(this, onSuccess = { _, list -> adapter?.setItems(ArrayList(list)) }),
            true
        )
    }

    private fun refreshBottom() {
        binding.bottom.selectNum.text = String.format(getString(R.string.selected_tips), selected.size)
        binding.bottom.submit.isEnabled = selected.isNotEmpty()
    }
}

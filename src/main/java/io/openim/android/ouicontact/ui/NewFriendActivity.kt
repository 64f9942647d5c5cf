package io.openim.android.ouicontact.ui

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicontact.databinding.ActivityNewFriendBinding
import io.openim.android.ouicontact.databinding.ItemFriendNoticeBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.FriendApplicationInfo

/**
 * 新的好友：收到的好友申请，同意 / 拒绝。
 */
class NewFriendActivity : ShyBaseBindingActivity<ActivityNewFriendBinding>() {
    private var adapter: RecyclerViewAdapter<FriendApplicationInfo, RecyclerViewItem>? = null

    class RecyclerViewItem(parent: View) : RecyclerView.ViewHolder(
        ItemFriendNoticeBinding.inflate(LayoutInflater.from(parent.context)).root
    ) {
        var v: ItemFriendNoticeBinding = ItemFriendNoticeBinding.bind(itemView)
    }

    override fun onInitView(binding: ActivityNewFriendBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.friend_verify)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        adapter = object : RecyclerViewAdapter<FriendApplicationInfo, RecyclerViewItem>(RecyclerViewItem::class.java) {
            override fun onBindView(holder: RecyclerViewItem, data: FriendApplicationInfo?, position: Int) {
                data ?: return
                holder.v.avatar.load(data.fromFaceURL, false, data.fromNickname, Constants.isGfUser(data.fromUserID))
                holder.v.nickName.text = data.fromNickname
                holder.v.hil.text = data.reqMsg
                when (data.handleResult) {
                    0 -> {
                        holder.v.reject.visible()
                        holder.v.handle.text = getString(R.string.agree)
                        holder.v.handle.setOnClickListener { handle(data, position, true) }
                        holder.v.reject.setOnClickListener { handle(data, position, false) }
                    }
                    else -> {
                        holder.v.reject.gone()
                        holder.v.handle.setOnClickListener(null)
                        holder.v.handle.setTextColor(ContextCompat.getColor(this@NewFriendActivity, R.color.color_8E9AB0))
                        holder.v.handle.text =
                            getString(if (data.handleResult == 1) R.string.agreeed else R.string.rejected)
                    }
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        OpenIMClient.getInstance().friendshipManager.getFriendApplicationListAsRecipient(
            SafeOnBase.bindLifecycle<NewFriendActivity, List<FriendApplicationInfo>>(this, onSuccess = { _, list ->
                if (list.isNullOrEmpty()) binding.layEmpty.root.visible() else binding.layEmpty.root.gone()
                adapter?.setItems(ArrayList(list ?: emptyList()))
            })
        )
    }

    private fun handle(data: FriendApplicationInfo, position: Int, accept: Boolean) {
        showWaiting()
        val callback = SafeOnBase.bindLifecycle<NewFriendActivity, String>(this, onSuccess = { _, _ ->
            cancelWaiting()
            data.handleResult = if (accept) 1 else -1
            adapter?.notifyItemChanged(position)
        }, onError = { _, code, error ->
            cancelWaiting()
            ImErrorToast.toast(this, code, error)
        })
        val manager = OpenIMClient.getInstance().friendshipManager
        if (accept) manager.acceptFriendApplication(callback, data.fromUserID, "")
        else manager.refuseFriendApplication(callback, data.fromUserID, "")
    }
}

package io.openim.android.ouiconversation.ui.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseFragment

import io.openim.android.ouiconversation.databinding.FragmentContactListBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.databinding.LayoutContactItemBinding
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.vm.ContactListVM
import io.openim.android.ouicore.vm.UserLogic

/**
 * 会话列表：头像、名称、最后一条消息、时间、未读数；点按进入会话。
 */
class ConversationListFragment : ShyBaseFragment<ContactListVM, FragmentContactListBinding>() {
    private val items = ArrayList<MsgConversation>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutContactItemBinding.inflate(layoutInflater, parent, false)
            return object : RecyclerView.ViewHolder(item.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = LayoutContactItemBinding.bind(holder.itemView)
            val conversation = items[position]
            val info = conversation.conversationInfo ?: return
            AvatarDisplayUtil.loadConversationAvatar(view.avatar, info)
            view.nickName.text = info.showName
            view.lastMsg.text = conversation.lastMsg
            view.time.text = if (info.latestMsgSendTime > 0) TimeUtil.getTime(info.latestMsgSendTime, "HH:mm") else ""
            view.badge.root.visibility = if (info.unreadCount > 0) View.VISIBLE else View.GONE
            view.badge.badge.text = info.unreadCount.toString()
            view.root.setOnClickListener {
                val target = if (info.conversationType == 1) info.userID else info.groupID
                startActivity(Intent(requireContext(), ChatActivity::class.java)
                    .putExtra(StringDecoder._se_v1("").intern(), target))
            }
        }
    }

    override fun onInitView(binding: FragmentContactListBinding) {
        binding.cLv = viewModel
        binding.user = (BaseApp.inst() as android.app.Application).appViewModelProvider().get(UserLogic::class.java)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.onRefresh { viewModel.loadConversations() }
    }

    override fun initObserve() {
        viewModel.conversations.observe(viewLifecycleOwner) { list ->
            items.clear()
            items.addAll(list.orEmpty())
            adapter.notifyDataSetChanged()
            bindingOrNull?.refreshLayout?.finish()
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            bindingOrNull?.listLoading?.visibility = if (loading == true && items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        viewModel.loadConversations()
    }
}

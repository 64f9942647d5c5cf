package io.openim.android.ouiconversation.ui.search

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouiconversation.databinding.ActivitySearchBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message

/**
 * 一个会话内的聊天记录搜索结果；点按打开该会话。
 */
class SearchContentActivity : ShyBaseBindingActivity<ActivitySearchBinding>() {
    private var conversationID: String? = null
    private var adapter: RecyclerViewAdapter<Message, ViewHol.ItemViewHo>? = null

    override fun onInitView(binding: ActivitySearchBinding) {
        conversationID = intent.getStringExtra(StringDecoder._se_v1("").intern())
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.etSearch.gone()
        adapter = object : RecyclerViewAdapter<Message, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: Message?, position: Int) {
                data ?: return
                holder.view.avatar.load(data.senderFaceUrl, false, data.senderNickname)
                holder.view.nickName.text = IMUtil.getMsgParse(data)
                holder.view.menu.text = TimeUtil.getTime(data.sendTime, "MM-dd HH:mm")
                holder.view.select.visibility = android.view.View.GONE
                holder.view.root.setOnClickListener {
                    val target = if (data.groupID.isNullOrEmpty()) {
                        if (data.sendID == OpenIMClient.getInstance().getLoginUserID()) data.recvID else data.sendID
                    } else {
                        data.groupID
                    }
                    startActivity(Intent(this@SearchContentActivity, ChatActivity::class.java)
                        .putExtra(StringDecoder._se_v1("").intern(), target))
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        val key = intent.getStringExtra(KEY_WORD).orEmpty()
        OpenIMClient.getInstance().messageManager.getHistoryMessageList(
            SafeOnBase.bindLifecycle<SearchContentActivity, List<Message>>(this, onSuccess = { _, list ->
                adapter?.setItems(ArrayList(list.filter { SearchActivity.matches(it, key) }.reversed()))
            }),
            conversationID, null, Int.MAX_VALUE
        )
    }

    companion object {
        /** 搜索关键字 */
        const val KEY_WORD = "keyword"
    }
}

package io.openim.android.ouiconversation.ui.search

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.visible

import io.openim.android.ouiconversation.databinding.ActivitySearchBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message

/**
 * 搜索聊天记录：按关键字在各会话的本地消息中查找，列出命中的会话；点按查看该会话的命中消息。
 */
class SearchActivity : ShyBaseBindingActivity<ActivitySearchBinding>() {
    private var adapter: RecyclerViewAdapter<Pair<ConversationInfo, Int>, ViewHol.ItemViewHo>? = null

    override fun onInitView(binding: ActivitySearchBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        adapter = object : RecyclerViewAdapter<Pair<ConversationInfo, Int>, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: Pair<ConversationInfo, Int>?, position: Int) {
                val (info, count) = data ?: return
                holder.view.avatar.load(info.faceURL, info.conversationType != 1, info.showName)
                holder.view.nickName.text = info.showName
                holder.view.menu.text = count.toString()
                holder.view.select.visibility = android.view.View.GONE
                holder.view.root.setOnClickListener {
                    startActivity(Intent(this@SearchActivity, SearchContentActivity::class.java)
                        .putExtra(StringDecoder._se_v1("").intern(), info.conversationID)
                        .putExtra(SearchContentActivity.KEY_WORD, binding.etSearch.text.toString()))
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = search(s?.toString().orEmpty().trim())
        })
    }

    private fun search(key: String) {
        if (key.isEmpty()) {
            adapter?.setItems(ArrayList())
            return
        }
        OpenIMClient.getInstance().conversationManager.getAllConversationList(
            SafeOnBase.bindLifecycle<SearchActivity, List<ConversationInfo>>(this, onSuccess = { _, conversations ->
                val hits = ArrayList<Pair<ConversationInfo, Int>>()
                var pending = conversations.size
                if (pending == 0) adapter?.setItems(hits)
                conversations.forEach { info ->
                    searchMessages(info.conversationID, key) { found ->
                        if (found.isNotEmpty()) hits.add(info to found.size)
                        if (--pending == 0 && binding.etSearch.text.toString().trim() == key) adapter?.setItems(hits)
                    }
                }
            })
        )
    }

    private fun searchMessages(conversationID: String, key: String, onResult: (List<Message>) -> Unit) {
        OpenIMClient.getInstance().messageManager.getHistoryMessageList(
            SafeOnBase.bindLifecycle<SearchActivity, List<Message>>(this, onSuccess = { _, list ->
                onResult(list.filter { matches(it, key) })
            }, onError = { _, _, _ -> onResult(emptyList()) }),
            conversationID, null, Int.MAX_VALUE
        )
    }

    companion object {
        fun matches(message: Message, key: String): Boolean =
            IMUtil.getMsgParse(message).toString().contains(key, ignoreCase = true)
    }
}

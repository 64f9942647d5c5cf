package io.openim.android.ouiconversation.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.utils.buildOr
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.databinding.PopupChatMsgMenuLongClickBinding
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3
import io.openim.android.sdk.models.Message

/**
 * 消息长按菜单：复制（文字、@ 消息）、删除（从本地删除并移出列表）、转发（交给选择目标页发给所选会话）。
 * 引用、@、撤回、专属红包的去处（引用输入等）不在工程中，这些项不显示。
 */
object ChatMsgMenu {

    fun show(anchor: View, message: Message) {
        val binding = PopupChatMsgMenuLongClickBinding.inflate(LayoutInflater.from(anchor.context))
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        listOf(binding.tvAt, binding.tvC, binding.tvQuote, binding.tvExclusiveRed).forEach { it.visibility = View.GONE }
        val text = message.textElem?.content ?: message.atTextElem?.text
        binding.tvCopy.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvCopy.setOnClickListener {
            val clipboard = anchor.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
            popup.dismiss()
        }
        binding.tvD.setOnClickListener {
            ChatSessionRegistry.chatVm?.deleteMessage(message)
            popup.dismiss()
        }
        binding.tvZ.setOnClickListener {
            ForwardVM().apply { prepareDirectMessage(message, IMUtil.getMsgParse(message).toString()) }.handoffForward()
            handoffSelectTarget(SelectTargetVM().setIntention(SelectTargetVM.Intention.Forward))
            ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), SelectTargetActivityV3::class.java).navigation()
            popup.dismiss()
        }
        popup.showAsDropDown(anchor)
    }
}

package io.openim.android.ouiconversation.ui.red

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog

import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.databinding.LayoutImRedPacketDialogBinding
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.sdk.models.Message

/**
 * 打开聊天里的红包：发送者、祝福语；「开」领取（[io.openim.android.ouiconversation.vm.RedVM.getRedPacket]），
 * 领到后或点「查看领取详情」进入 [RedPacketDetailActivity]。
 */
object RedPacketOpenDialog {

    fun show(context: Context, message: Message, bean: RedPacketMsgBean) {
        val binding = LayoutImRedPacketDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context).setView(binding.root).create()
        binding.tvNameFrom.text = bean.fromName.ifEmpty { message.senderNickname.orEmpty() }
        RedPacketAvatarUtil.loadAvatar(binding.ivAvatarFrom, message.senderFaceUrl, message.senderNickname, message.sendID)
        binding.tvContent.text = bean.greet
        binding.cvAvatarTo.visibility = View.GONE
        binding.tvNameTo.visibility = View.GONE
        binding.ivGet.setOnClickListener {
            val redVm = ChatSessionRegistry.redVm ?: return@setOnClickListener
            binding.ivGet.isEnabled = false
            redVm.getRedPacket(bean.redPacketID, success = {
                dialog.dismiss()
                openDetail(context, message, bean)
            }, onFinally = { binding.ivGet.isEnabled = true })
        }
        binding.tvDetails.setOnClickListener {
            dialog.dismiss()
            openDetail(context, message, bean)
        }
        dialog.show()
    }

    /** 详情页的参数键是隐藏的（空）字符串，共用一个条目：红包 id 放在最后，详情页据此加载。 */
    private fun openDetail(context: Context, message: Message, bean: RedPacketMsgBean) {
        context.startActivity(
            Intent(context, RedPacketDetailActivity::class.java)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_TYPE, bean.type)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_NAME, bean.fromName)
                .putExtra(RedPacketDetailActivity.EXTRA_FROM_UID, message.sendID)
                .putExtra(RedPacketDetailActivity.EXTRA_FROM_FACE_URL, message.senderFaceUrl)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_BIZ, bean.bizType)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_ID, bean.redPacketID)
        )
    }
}

package io.openim.android.ouiconversation.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

import io.openim.android.ouiconversation.databinding.LayoutMsgRedPacketLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgTxtBinding
import io.openim.android.ouiconversation.ui.red.RedPacketOpenDialog
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.voice.SPlayer
import io.openim.android.sdk.models.Message

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 消息列表的条目：文字类消息（文字、@、引用、自定义及其他类型的摘要）、语音消息、红包消息、历史加载中。
 * 自己发的消息头像在右侧；长按文字类消息弹出菜单（[ChatMsgMenu]）。
 */
object MessageViewHolder {
    private const val TYPE_LOADING = 201
    private const val TYPE_VOICE = 103
    private const val TYPE_RED_PACKET = 906

    /** 正在播放的语音消息 */
    private var playingMsgID: String? = null

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_LOADING -> LoadingView(parent)
        TYPE_VOICE -> VoiceView(parent)
        TYPE_RED_PACKET -> RedPacketView(parent)
        else -> TxtView(parent)
    }

    /** 停止语音播放状态 */
    fun resetVoicePlaybackState() {
        playingMsgID = null
    }

    /** 语音开始播放后刷新进度：当前进度由 [ProgressBus] 送给语音条 */
    fun startProgressUpdate() {
        playingMsgID?.let { ProgressBus.post(ProgressEvent.playEvent(it, 0f)) }
    }

    abstract class MsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected var messageAdapter: MessageAdapter? = null
        protected var recyclerView: RecyclerView? = null
        protected var message: Message? = null

        @JvmName("bindMessageAdapter")
        fun setMessageAdapter(adapter: MessageAdapter) {
            messageAdapter = adapter
        }

        fun bindRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
        }

        abstract fun bindData(message: Message, position: Int)

        open fun cancelCallbacks() {}
    }

    /** 头像、昵称、内容、发送状态；自己的消息整行镜像到右侧 */
    open class TxtView(parent: ViewGroup) : MsgViewHolder(
        LayoutMsgTxtBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    ) {
        val view: LayoutMsgTxtBinding = LayoutMsgTxtBinding.bind(itemView)

        override fun bindData(message: Message, position: Int) {
            this.message = message
            val isSelf = message.sendID == BaseApp.inst().loginUserId()
            view.root.layoutDirection = if (isSelf) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            view.content.gravity = if (isSelf) Gravity.END else Gravity.START
            view.avatar.load(message.senderFaceUrl, false, message.senderNickname, Constants.isGfUser(message.sendID))
            val isGroup = !message.groupID.isNullOrEmpty()
            view.nickName.visibility = if (isGroup && !isSelf) View.VISIBLE else View.GONE
            view.nickName.text = message.senderNickname
            view.content.text = content(message)
            view.sendState.visibility = if (isSelf) View.VISIBLE else View.GONE
            view.sendState.setSendState(message.status, !isGroup, message.isRead)
            view.content.setOnLongClickListener { ChatMsgMenu.show(it, message); true }
        }

        protected open fun content(message: Message): CharSequence =
            IMUtil.getMsgParse(message, !message.groupID.isNullOrEmpty())
    }

    /** 语音消息：点按播放 / 停止，时长与播放状态来自 [ProgressBus] */
    class VoiceView(parent: ViewGroup) : TxtView(parent) {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        private var progressJob: Job? = null

        override fun bindData(message: Message, position: Int) {
            super.bindData(message, position)
            view.content.setOnClickListener { toggle(message) }
            progressJob?.cancel()
            progressJob = scope.launch {
                ProgressBus.events.collect { event ->
                    if (event.clientMsgID == message.clientMsgID) view.content.isSelected = event.state == ProgressEvent.State.PLAY
                }
            }
        }

        override fun content(message: Message): CharSequence {
            val seconds = message.soundElem?.duration ?: 0L
            return "$seconds\""
        }

        private fun toggle(message: Message) {
            val url = message.soundElem?.sourceUrl ?: message.soundElem?.soundPath ?: return
            if (playingMsgID == message.clientMsgID) {
                SPlayer.instance()?.stop()
                ProgressBus.post(ProgressEvent.pauseEvent(message.clientMsgID, 0f))
                resetVoicePlaybackState()
                return
            }
            playingMsgID = message.clientMsgID
            val isSelf = message.sendID == BaseApp.inst().loginUserId()
            SPlayer.instance()?.playByUrl(url, if (isSelf) RightVoicePlayerListener(message) else LeftVoicePlayerListener(message))
        }

        override fun cancelCallbacks() {
            progressJob?.cancel()
        }

        companion object {
            /** 失败分类：找不到文件 / 其他 */
            fun playFailType(exception: Exception): String =
                if (exception is java.io.FileNotFoundException) "file" else exception.javaClass.simpleName

            fun logPlayFail(message: Message, type: String, exception: Exception) {
                VoiceMsgLog.e(type + ":" + message.clientMsgID, exception)
            }
        }
    }

    /** 红包消息：祝福语与红包类型；点按打开红包（[RedPacketOpenDialog]） */
    class RedPacketView(parent: ViewGroup) : MsgViewHolder(
        LayoutMsgRedPacketLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    ) {
        val view: LayoutMsgRedPacketLeftBinding = LayoutMsgRedPacketLeftBinding.bind(itemView)

        override fun bindData(message: Message, position: Int) {
            this.message = message
            val bean = RedPacketMsgBean.parseFromCustomData(message.customElem?.data) ?: RedPacketMsgBean()
            val isSelf = message.sendID == BaseApp.inst().loginUserId()
            view.root.layoutDirection = if (isSelf) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            view.avatar.load(message.senderFaceUrl, false, message.senderNickname, Constants.isGfUser(message.sendID))
            view.nickName.visibility = if (!message.groupID.isNullOrEmpty() && !isSelf) View.VISIBLE else View.GONE
            view.nickName.text = message.senderNickname
            view.tvContent.text = bean.greet
            view.tvType.setText(io.openim.android.ouicore.R.string.red_packet)
            view.content.setOnClickListener { RedPacketOpenDialog.show(it.context, message, bean) }
        }
    }

    /** 列表顶部的历史加载条 */
    class LoadingView(parent: ViewGroup) : RecyclerView.ViewHolder(
        FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    ) {
        fun bindLoading(loading: Boolean) {
            itemView.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        }
    }
}

package io.openim.android.ouiconversation.vm

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

import io.openim.android.ouiconversation.input.ChatImagePasteClipboard
import io.openim.android.ouiconversation.input.GroupInputMuteHint
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureInfo

import java.io.File
import java.util.UUID

/**
 * 会话页：消息列表（最新在前）、收发、上传占位与进度、群内身份。
 */
class ChatVM : BaseViewModel(), OnAdvanceMsgListener {
    /** 单聊对方 */
    var userID: String? = null

    var groupID: String? = null

    var conversationID: String? = null

    val conversationName = MutableLiveData<String?>()

    /** 最新的消息在 0 位 */
    val messages = State<MutableList<Message>>(ArrayList())

    /** 输入框内容 */
    val inputMsg = MutableLiveData("")

    /** 正在加载历史 */
    val historyLoading = MutableLiveData(false)

    /** 没有更早的历史了 */
    var noMoreHistory = false
        private set

    /** 群内身份：100 群主，60 管理员，20 成员 */
    private var roleLevel: Int? = null

    /** 上传进度（0..100），按 clientMsgID */
    val uploadProgress = HashMap<String, Int>()
    private val uploadCancelActions = HashMap<String, () -> Unit>()

    init {
        OpenIMClient.getInstance().messageManager.addAdvancedMsgListener(this)
        ChatSessionRegistry.chatVm = this
    }

    fun isSingleChat(): Boolean = groupID.isNullOrEmpty()

    @get:JvmName("getIsSingleChat")
    val isSingleChat: Boolean get() = isSingleChat()

    fun isAdminOrCreator(): Boolean = (roleLevel ?: 0) >= 60

    fun inputMuteHintRes(): Int? = GroupInputMuteHint.stringResId(isSingleChat(), null, roleLevel, 0L)

    /** 进入会话：记下目标并加载第一页 */
    fun init(userID: String?, groupID: String?, name: String?) {
        this.userID = userID
        this.groupID = groupID
        conversationName.value = name
        val self = BaseApp.inst().loginUserId().orEmpty()
        conversationID = if (isSingleChat()) {
            "si_" + listOf(self, userID.orEmpty()).sorted().joinToString("_")
        } else {
            "sg_$groupID"
        }
        if (!isSingleChat()) loadRole(self)
        loadHistory(refresh = true)
    }

    private fun loadRole(self: String) {
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(
            SafeOnBase.bindVm<ChatVM, List<GroupMembersInfo>>(this, { vm, list ->
                vm.roleLevel = list.firstOrNull { it.userID == self }?.roleLevel ?: 20
            }), groupID
        )
    }

    /** 加载更早的一页；[refresh] 为 true 时从最新一条重新开始 */
    fun loadHistory(refresh: Boolean = false) {
        if (historyLoading.value == true || (!refresh && noMoreHistory)) return
        historyLoading.value = true
        val start = if (refresh) null else messages.value?.lastOrNull()
        OpenIMClient.getInstance().messageManager.getHistoryMessageList(
            SafeOnBase.bindVm<ChatVM, List<Message>>(this, { vm, page ->
                vm.historyLoading.value = false
                vm.noMoreHistory = page.size < PAGE_SIZE
                val list = if (refresh) ArrayList() else vm.messages.value ?: ArrayList()
                list.addAll(page.reversed())
                vm.messages.value = list
            }, { vm, _, _ -> vm.historyLoading.value = false }),
            conversationID, start, PAGE_SIZE
        )
    }

    fun sendMsg(msg: Message) = sendMsg(msg, false, true)

    /**
     * 发送消息。[isResend] 为 true 时不再插入列表；[insert] 为 false 时消息已作为占位在列表中。
     */
    fun sendMsg(msg: Message, isResend: Boolean, insert: Boolean) {
        if (msg.clientMsgID.isNullOrEmpty()) msg.clientMsgID = UUID.randomUUID().toString()
        msg.sendID = BaseApp.inst().loginUserId()
        msg.status = 1
        if (!isResend) {
            val list = messages.value ?: ArrayList()
            val index = list.indexOfFirst { it.clientMsgID == msg.clientMsgID }
            if (index >= 0) list[index] = msg else list.add(0, msg)
            messages.value = list
        }
        OpenIMClient.getInstance().messageManager.sendMessage(object : OnMsgSendCallback {
            override fun onError(code: Int, error: String?) {
                XLog.e(error)
                msg.status = 3
                replace(msg)
            }

            override fun onProgress(progress: Long) {}

            override fun onSuccess(message: Message?) {
                val sent = message ?: return
                sent.clientMsgID = msg.clientMsgID
                replace(sent)
            }
        }, msg, if (isSingleChat()) userID else null, groupID, OfflinePushInfo())
    }

    /** 发送输入框里的文字 */
    fun sendText() {
        val text = inputMsg.value?.trim().orEmpty()
        if (text.isEmpty()) return
        sendMsg(OpenIMClient.getInstance().messageManager.createTextMessage(text))
        inputMsg.value = ""
    }

    private fun replace(message: Message) {
        val list = messages.value ?: return
        val index = list.indexOfFirst { it.clientMsgID == message.clientMsgID }
        if (index < 0) return
        list[index] = message
        messages.value = list
    }

    /** 本地占位：上传完成前先在列表里显示 */
    fun createPlaceholderImageMessage(path: String, width: Int, height: Int): Message? {
        if (!File(path).exists()) return null
        val picture = PictureInfo().apply {
            url = path
            this.width = width
            this.height = height
        }
        val message = OpenIMClient.getInstance().messageManager.createImageMessageByURL(path, picture, picture, picture)
        insertPlaceholder(message)
        return message
    }

    fun createPlaceholderFileMessage(path: String, name: String): Message {
        val elem = io.openim.android.sdk.models.FileElem().apply {
            filePath = path
            fileName = name
            fileSize = File(path).length()
        }
        val message = OpenIMClient.getInstance().messageManager.createFileMessageByURL(elem)
        insertPlaceholder(message)
        return message
    }

    fun createPlaceholderVideoMessage(path: String, firstFrame: String, duration: Long, width: Int, height: Int): Message {
        val elem = io.openim.android.sdk.models.VideoElem().apply {
            videoPath = path
            snapshotPath = firstFrame
            this.duration = duration
            snapshotWidth = width
            snapshotHeight = height
        }
        val message = OpenIMClient.getInstance().messageManager.createVideoMessageByURL(elem)
        insertPlaceholder(message)
        return message
    }

    private fun insertPlaceholder(message: Message) {
        message.clientMsgID = UUID.randomUUID().toString()
        message.sendID = BaseApp.inst().loginUserId()
        message.sendTime = System.currentTimeMillis()
        message.status = 1
        val list = messages.value ?: ArrayList()
        list.add(0, message)
        messages.value = list
    }

    /** 上传进度可能来自网络线程：列表在主线程更新 */
    fun updateUploadProgress(message: Message, progress: Int) {
        uploadProgress[message.clientMsgID] = progress
        if (Looper.myLooper() == Looper.getMainLooper()) replace(message)
        else Handler(Looper.getMainLooper()).post { replace(message) }
    }

    fun clearUploadProgress(clientMsgID: String?) {
        uploadProgress.remove(clientMsgID)
    }

    fun registerUploadCancelAction(message: Message, action: () -> Unit) {
        uploadCancelActions[message.clientMsgID] = action
    }

    fun clearUploadCancelAction(message: Message) {
        uploadCancelActions.remove(message.clientMsgID)
        uploadProgress.remove(message.clientMsgID)
    }

    /** 取消上传中的消息并从列表移除 */
    fun cancelUpload(message: Message) {
        uploadCancelActions.remove(message.clientMsgID)?.invoke()
        uploadProgress.remove(message.clientMsgID)
        messages.value = messages.value?.apply { removeAll { it.clientMsgID == message.clientMsgID } }
    }

    /** 从本地删除一条消息并移出列表 */
    fun deleteMessage(message: Message) {
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalStorage(conversationID, message.clientMsgID,
            SafeOnBase.bindVm<ChatVM, String>(this, { vm, _ ->
                vm.messages.value = vm.messages.value?.apply { removeAll { it.clientMsgID == message.clientMsgID } }
            })
        )
    }

    /** 粘贴剪贴板里的聊天图片：直接发送 */
    fun pastePictureFromClipboard(context: Context): Boolean {
        val draft = ChatImagePasteClipboard.peek(context) ?: return false
        sendMsg(draft.createSendMessage())
        return true
    }

    override fun onRecvNewMessage(msg: Message) {
        val mine = if (isSingleChat()) {
            msg.groupID.isNullOrEmpty() && (msg.sendID == userID || msg.recvID == userID)
        } else {
            msg.groupID == groupID
        }
        if (!mine) return
        val list = messages.value ?: ArrayList()
        if (list.any { it.clientMsgID == msg.clientMsgID }) return
        list.add(0, msg)
        messages.value = list
    }

    override fun onCleared() {
        OpenIMClient.getInstance().messageManager.removeAdvancedMsgListener(this)
        if (ChatSessionRegistry.chatVm === this) ChatSessionRegistry.chatVm = null
        uploadCancelActions.values.forEach { it() }
        super.onCleared()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

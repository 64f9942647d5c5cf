package io.openim.android.ouiconversation.ui

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr

import io.openim.android.ouicalling.CallingServiceImp
import io.openim.android.ouiconversation.adapter.MessageAdapter
import io.openim.android.ouiconversation.databinding.ActivityChatBinding
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.ui.fragment.InputExpandFragment
import io.openim.android.ouiconversation.vm.ChatFirstScreenCache
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.RedVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.vm.VoiceViewManager
import io.openim.android.ouiconversation.vm.observeChatVm
import io.openim.android.ouicore.R
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.UserInfo

import java.io.File

/**
 * 会话页：消息列表、文字输入、按住说话（语音消息）、扩展面板（相册、拍摄、文件、通话、红包）。
 * 目标由 id 决定：已加入的群为群聊，否则与该用户单聊。
 */
class ChatActivity : ShyBaseActivity<ChatVM, ActivityChatBinding>() {
    private val adapter = MessageAdapter()
    private var expandFragment: InputExpandFragment? = null
    private var recordPressed = false

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        val targetId = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
        OpenIMClient.getInstance().groupManager.isJoinGroup(targetId,
            SafeOnBase.bindLifecycle<ChatActivity, Boolean>(this, onSuccess = { _, joined ->
                if (joined == true) openGroup(targetId) else openSingle(targetId)
            }, onError = { _, _, _ -> openSingle(targetId) })
        )
    }

    private fun openGroup(groupID: String) {
        viewModel.init(null, groupID, null)
        OpenIMClient.getInstance().groupManager.getJoinedGroupListPage(
            SafeOnBase.bindLifecycle<ChatActivity, List<GroupInfo>>(this, onSuccess = { _, groups ->
                groups.firstOrNull { it.groupID == groupID }?.let { viewModel.conversationName.value = it.groupName }
            }), 0, Int.MAX_VALUE
        )
        binding.title.ivCall.visibility = View.GONE
        binding.title.ivMore.setOnClickListener {
            startActivity(android.content.Intent(this, GroupMaterialActivity::class.java)
                .putExtra(StringDecoder._se_v1("").intern(), groupID))
        }
    }

    private fun openSingle(userID: String) {
        viewModel.init(userID, null, null)
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            SafeOnBase.bindLifecycle<ChatActivity, List<UserInfo>>(this, onSuccess = { _, users ->
                users.firstOrNull()?.let { viewModel.conversationName.value = it.nickname }
            }), listOf(userID)
        )
    }

    override fun onInitView(binding: ActivityChatBinding) {
        binding.chatVM = viewModel
        binding.layoutInputCote.chatVM = viewModel
        binding.observeChatVm(viewModel, this)
        binding.title.ivBack.setOnClickListener { finish() }
        binding.title.ivCall.setOnClickListener { goToCall() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        binding.recyclerView.adapter = adapter
        adapter.bindRecyclerView(binding.recyclerView)
        adapter.isHistoryLoading = { viewModel.historyLoading.value == true }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(-1)) viewModel.loadHistory()
            }
        })

        val input = binding.layoutInputCote.chatInput
        input.setChatVM(viewModel)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (viewModel.inputMsg.value != s?.toString()) viewModel.inputMsg.value = s?.toString()
            }
        })
        binding.layoutInputCote.chatSend.setOnClickListener { viewModel.sendText() }
        binding.layoutInputCote.chatMore.setOnClickListener { toggleExpand() }
        ChatSessionRegistry.redVm = ViewModelProvider(this)[RedVM::class.java]
        initVoiceRecord()
    }

    /** 按住说话：按下开始录音，上滑到取消区松开取消，否则松开发送（[VoiceViewManager]） */
    private fun initVoiceRecord() {
        val voice = VoiceViewManager.getInstance()
        val recordView = voice.getVoiceView(this, object : VoiceViewManager.VoiceInteractionListener {
            override fun onSendVoice(filePath: String, duration: Long, waveform: ByteArray?) = sendVoice(filePath, duration)
        }) ?: return
        recordView.visibility = View.GONE
        (binding.root as ViewGroup).addView(recordView)
        binding.layoutInputCote.chatVoice.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recordPressed = true
                    HasPermissions(this, Manifest.permission.RECORD_AUDIO).safeGo(HasPermissions.OnGrantedListener {
                        if (recordPressed) {
                            voice.setDownY(event.rawY)
                            voice.startRecording()
                        }
                    })
                }
                MotionEvent.ACTION_MOVE -> voice.onMove(event.rawY)
                MotionEvent.ACTION_UP -> {
                    recordPressed = false
                    if (voice.shouldCancel(event.rawY)) voice.cancelRecording() else voice.stopRecording()
                }
                MotionEvent.ACTION_CANCEL -> {
                    recordPressed = false
                    voice.cancelRecording()
                }
            }
            true
        }
    }

    /** 上传录音文件，再以语音消息发出 */
    private fun sendVoice(filePath: String, duration: Long) {
        val file = File(filePath)
        ViewModelProvider(this)[SendMsgViewModel::class.java].uploadImage(file, null, false).observe(this) { upload ->
            if (upload == null || upload.object_name.isEmpty()) return@observe
            val sound = SoundElem().apply {
                sourceUrl = FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url)
                soundPath = filePath
                this.duration = duration.coerceAtLeast(1L)
                dataSize = file.length()
            }
            OpenIMClient.getInstance().messageManager.createSoundMessageByURL(sound)?.let { viewModel.sendMsg(it) }
        }
    }

    override fun initObserve() {
        viewModel.conversationName.observe(this) { binding.title.tvName.text = it }
        viewModel.messages.observe(this) { list ->
            adapter.submitMessages(ArrayList(list)) { binding.recyclerView.scrollToPosition(0) }
            ChatFirstScreenCache.save(viewModel.conversationID, list)
        }
        viewModel.inputMsg.observe(this) { text ->
            val input = binding.layoutInputCote.chatInput
            if (input.text?.toString() != text) input.setText(text)
            binding.layoutInputCote.chatSend.isEnabled = !text.isNullOrBlank()
        }
        viewModel.historyLoading.observe(this) { adapter.notifyHistoryLoadingStateChanged() }
    }

    private fun toggleExpand() {
        val container = binding.fragmentContainer
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        if (expandFragment == null) {
            expandFragment = InputExpandFragment().also {
                it.setChatVM(viewModel)
                supportFragmentManager.beginTransaction().replace(container.id, it).commit()
            }
        }
    }

    private fun callingService(): CallingService? =
        runCatching { ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), CallingServiceImp::class.java).navigation() as CallingService? }.getOrNull()

    /** 选择语音或视频通话 */
    fun goToCall() {
        if (!viewModel.isSingleChat()) return
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.voice_calls), getString(R.string.video_calls))) { _, which ->
                if (which == 0) voice() else video()
            }
            .show()
    }

    fun voice() {
        viewModel.userID?.let { callingService()?.call(this, it, false) }
    }

    fun video() {
        viewModel.userID?.let { callingService()?.call(this, it, true) }
    }

    override fun recycle() {
        adapter.cancelAllCallbacks()
        VoiceViewManager.getInstance().detach()
    }
}

package com.telrotro.app.ui.contact

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import apkmanager.stringen.v1.H9b2be54f
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPersonDetailBinding
import com.telrotro.app.vm.FriendVM
import com.telrotro.app.vm.observeFriendUiEvents
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.click
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.UserInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * 个人资料页：头像、昵称、ID、备注；好友可发消息、清空聊天记录、删除会话、删除好友，非好友可添加好友。
 */
class PersonDetailActivity : ShyBaseActivity<FriendVM, ActivityPersonDetailBinding>() {

    val personalVM: FriendVM get() = viewModel

    /** 当前好友备注 */
    var currRemark: String? = null

    private val disposables = CompositeDisposable()

    private val editRemark = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val text = result.data?.getStringExtra(H9b2be54f._se_v1("").intern()) ?: return@registerForActivityResult
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        personalVM.setRemark(text) { initPersonData() }
    }

    override fun onInitView(binding: ActivityPersonDetailBinding) {
        personalVM.uid = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty()
        binding.immersiveTitle.tvTitleBarTitle.text = ""
        binding.tvOfficialCertified.visibility =
            if (Constants.isGfUser(personalVM.uid)) View.VISIBLE else View.GONE
        // 本页不展示群成员相关的行
        listOf(binding.groupInfo, binding.joinMethodLy, binding.manager, binding.mute).forEach {
            it.visibility = View.GONE
        }
        binding.remark.click {
            editRemark.launch(
                Intent(this, EditTextActivity::class.java)
                    .putExtra(EditTextActivity.TITLE, getString(R.string.person_detail_remark))
                    .putExtra(EditTextActivity.INIT_TXT, currRemark.orEmpty())
            )
        }
        binding.addFriend.click {
            startActivity(
                Intent(this, SendVerifyActivity::class.java)
                    .putExtra(H9b2be54f._se_v1("").intern(), personalVM.uid)
            )
        }
        binding.sendMsg.click {
            ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), ChatActivity::class.java)
                .withString(H9b2be54f._se_v1("").intern(), personalVM.uid).navigation()
        }
        binding.tvDelChatRecord.click { personalVM.confirmClearChat() }
        binding.tvDeleteConversation.click { personalVM.confirmDeleteConversation() }
        binding.immersiveTitle.ivTitleBarRight.click { personalVM.deleteFriend() }
    }

    override fun initObserve() {
        personalVM.userInfo.observe(this, PersonDetailSamObserver { bindUser(it as UserInfo?) })
        personalVM.isFriend.observe(this, PersonDetailSamObserver { showFriendMode(it == true) })
        personalVM.observeFriendUiEvents(this, this) { event ->
            setResult(event.resultCode)
            finish()
        }
    }

    override fun initData() {
        initPersonData()
    }

    /** 先查好友资料（含备注），完成后再拉取公开资料。 */
    fun initPersonData() {
        val uid = personalVM.uid
        val source = Observable.create<UserInfo> { emitter ->
            OpenIMClient.getInstance().friendshipManager.getFriendsInfo(object : OnBase<List<UserInfo>> {
                override fun onSuccess(data: List<UserInfo>) {
                    personalVM.isFriend.value = data.isNotEmpty()
                    data.firstOrNull()?.let { emitter.onNext(it) }
                    emitter.onComplete()
                }

                override fun onError(code: Int, error: String?) {
                    emitter.onError(IllegalStateException(error))
                }
            }, listOf(uid), false)
        }
        disposables.add(source.subscribeWith(PersonDetailInitPersonDataObserver(WeakReference(this))))
    }

    private fun bindUser(user: UserInfo?) {
        user ?: return
        val name = user.nickname.orEmpty()
        binding.nickName.text = name
        binding.nickName2.text = name
        binding.userId.text = user.userID
        binding.avatar.load(user.faceURL, false, name, Constants.isGfUser(user.userID))
        binding.avatar2.load(user.faceURL, false, name, Constants.isGfUser(user.userID))
    }

    private fun showFriendMode(friend: Boolean) {
        binding.layRoot111.visibility = if (friend) View.VISIBLE else View.GONE
        binding.immersiveTitle.ivTitleBarRight.visibility = if (friend) View.VISIBLE else View.GONE
        binding.bottomMenu.visibility = if (friend) View.VISIBLE else View.GONE
        binding.layAddFriend.visibility = if (friend) View.GONE else View.VISIBLE
    }

    override fun recycle() {
        disposables.dispose()
    }
}

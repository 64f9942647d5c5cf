package io.openim.android.ouicontact.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.vm.EmptyViewModel

import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityForwardToBinding
import io.openim.android.ouicontact.databinding.FragmentForwardFriendBinding
import io.openim.android.ouicontact.ui.fragment.GroupFragment
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo

/**
 * 转发给：好友 / 群聊两个页签，确认后把选中的会话目标返回给调用方。
 */
class ForwardToActivity : ShyBaseBindingActivity<ActivityForwardToBinding>() {

    fun interface ConfirmListener {
        fun onListener(userId: String?, groupId: String?)
    }

    private val confirmListener = ConfirmListener { userId, groupId ->
        setResult(
            RESULT_OK,
            Intent().putExtra(StringDecoder._se_v1("").intern(), userId)
                .putExtra(StringDecoder._se_v1("").intern(), groupId)
        )
        finish()
    }

    private val friendFragment by lazy { ForwardFriendFragment().also { it.confirmListener = confirmListener } }
    private val groupFragment by lazy { GroupFragment.newInstance().also { it.setConfirmListener(confirmListener) } }

    override fun onInitView(binding: ActivityForwardToBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.sel_contact)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.menuGroup.setOnCheckedChangeListener { _, checkedId -> showTab(checkedId == binding.men2.id) }
        binding.men1.isChecked = true
        showTab(false)
    }

    private fun showTab(groups: Boolean) {
        if (groups) {
            binding.menBg1.gone()
            binding.menBg2.visible()
        } else {
            binding.menBg1.visible()
            binding.menBg2.gone()
        }
        val fragment: Fragment = if (groups) groupFragment else friendFragment
        supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, fragment).commit()
    }

    /** 好友页签 */
    class ForwardFriendFragment : ShyBaseFragment<EmptyViewModel, FragmentForwardFriendBinding>() {
        var confirmListener: ConfirmListener? = null

        override fun onInitView(binding: FragmentForwardFriendBinding) {
            val adapter = object : RecyclerViewAdapter<UserInfo, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
                override fun onBindView(holder: ViewHol.ItemViewHo, data: UserInfo?, position: Int) {
                    data ?: return
                    holder.view.avatar.load(data.faceURL, false, data.nickname, Constants.isGfUser(data.userID))
                    holder.view.nickName.text = data.nickname
                    holder.view.select.gone()
                    holder.view.root.setOnClickListener {
                        CommonDialog(requireContext()).apply {
                            mainView.tips.text = getString(R.string.contact_confirm_send_to_fmt, data.nickname)
                            mainView.cancel.setOnClickListener { dismiss() }
                            mainView.confirm.setOnClickListener {
                                dismiss()
                                confirmListener?.onListener(data.userID, null)
                            }
                        }.show()
                    }
                }
            }
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = adapter
            OpenIMClient.getInstance().friendshipManager.getFriendList(
                SafeOnBase.bindLifecycle<ForwardFriendFragment, List<UserInfo>>(this, onSuccess = { _, list -> adapter.setItems(ArrayList(list)) }),
                true
            )
        }
    }
}

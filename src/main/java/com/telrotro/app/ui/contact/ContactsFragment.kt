/*
 * Builds the contacts tab: it styles the shared tab title bar and then embeds the IM library's
 * contact list as a child fragment in llContent. Two title-bar icons depend on the cached user.
 * The left add-contact icon hides when shouldHideOrdinaryUserAddFriendPhoneQr says so. The right
 * friend-broadcast icon shows only for system users, and only when the feature boolean resource is
 * on. Both icons are set once when the view is built and again on every UserCache userFlow
 * emission, collected in the view lifecycle scope so that collection ends with the view.
 */
package com.telrotro.app.ui.contact

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentChatBinding
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding
import com.telrotro.app.ui.applyImTabPageBackgroundIfEnabled
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.isSystemUser
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicontact.ui.fragment.ContactFragment
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import kotlinx.coroutines.launch

/**
 * 通讯录（联系人）— 使用 OUI-IM [io.openim.android.ouicontact.ui.fragment.ContactFragment]。
 */
class ContactsFragment : ShyBaseFragment<BaseViewModel, FragmentChatBinding>() {

    companion object {
        fun newInstance(): ContactsFragment = ContactsFragment()
    }

    private fun applyContactsScanEntryVisibility(bar: ViewMainTabTitleBarBinding) {
        // This is re-run from the userFlow collector in initView, so the icon follows changes to
        // the current user without rebuilding the view.
        bar.ivTitleBarLeft.visibility =
            if (shouldHideOrdinaryUserAddFriendPhoneQr(requireContext())) View.GONE else View.VISIBLE
    }

    /**
     * When the feature boolean is false the icon is hidden and no collector is started, so it
     * stays hidden for the life of the view.
     */
    private fun bindFriendBroadcastEntry(bar: ViewMainTabTitleBarBinding) {
        if (!resources.getBoolean(R.bool.feature_contacts_friend_broadcast)) {
            bar.ivTitleBarRight.visibility = View.GONE
            return
        }
        // Applies the cached user at once, so the icon is right before the flow delivers any
        // value.
        applyFriendBroadcastEntry(bar, UserCache.instance.user)
        viewLifecycleOwner.lifecycleScope.launch {
            UserCache.instance.userFlow.collect { info ->
                applyFriendBroadcastEntry(bar, info)
            }
        }
    }

    private fun applyFriendBroadcastEntry(
        bar: ViewMainTabTitleBarBinding,
        info: MineUseInfo?,
    ) {
        val isSystemUser = info.isSystemUser()
        bar.ivTitleBarRight.visibility = if (isSystemUser) View.VISIBLE else View.GONE
        // Icon, 6dp padding and click handler are only set in the visible case; a hidden icon
        // keeps whatever it had but cannot be tapped while GONE.
        if (isSystemUser) {
            bar.ivTitleBarRight.setImageResource(R.drawable.ic_friend_broadcast)
            val padding = 6.dp
            bar.ivTitleBarRight.setPadding(padding, padding, padding, padding)
            bar.ivTitleBarRight.setOnClickListener { openFriendBroadcastAssistant() }
        }
    }

    private fun openFriendBroadcastAssistant() {
        ARouter.getInstance().buildOr(StringDecoder.decode("").intern(), FriendBroadcastAssistantActivity::class.java).navigation()
    }

    override fun FragmentChatBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.applyImTabPageBackgroundIfEnabled()
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_contacts)
        // Sets the left icon right away instead of waiting for the first userFlow value.
        applyContactsScanEntryVisibility(mainTabTitleBar)
        viewLifecycleOwner.lifecycleScope.launch {
            UserCache.instance.userFlow.collect {
                applyContactsScanEntryVisibility(mainTabTitleBar)
            }
        }
        bindFriendBroadcastEntry(mainTabTitleBar)
        mainTabTitleBar.ivTitleBarLeft.setOnClickListener {
            ARouter.getInstance().buildOr(StringDecoder.decode("").intern(), AddContactActivity::class.java).navigation()
        }
        // replace rather than add, so the container ends up with exactly this contact list even if
        // it already held a fragment.
        childFragmentManager.beginTransaction()
            .replace(llContent.id, ContactFragment())
            .commit()
    }
}

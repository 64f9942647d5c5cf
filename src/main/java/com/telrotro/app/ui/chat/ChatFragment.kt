/*
 * Hosts the chat tab. It sets up the title bar, then embeds the conversation list as a child
 * fragment. A boolean resource decides what the two title-bar icons do: when it is on, the left
 * icon opens the add-action popup and the right icon opens daily sign-in; when it is off, the left
 * icon scans and the right icon opens the popup. The title follows the connection status of the
 * app-wide UserLogic. The popup's create-group action copies the chosen targets into the group
 * view model before group creation opens.
 */
package com.telrotro.app.ui.chat

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.PopupWindow
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import apkmanager.stringen.v1.H9b2be54f

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.FragmentChatBinding
import com.telrotro.app.debug.ImDebugHostUi
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.app.ui.applyImTabPageBackgroundIfEnabled
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.app.ui.sign.DailySignActivity
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouiconversation.databinding.LayoutAddActionBinding
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.activity.ScanActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.obtainGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouigroup.ui.CreateGroupActivity
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3
import io.openim.android.sdk.models.FriendInfo

import kotlinx.coroutines.launch

class ChatFragment : ShyBaseFragment<BaseViewModel, FragmentChatBinding>() {

    companion object {
        fun newInstance() = ChatFragment()
    }

    /** 根据普通用户加好友限制切换会话顶栏扫一扫入口的可见性。 */
    private fun applyChatScanEntryVisibility() {
        // When the binding is already gone, the safe calls skip the assignment instead of
        // throwing.
        bindingOrNull?.mainTabTitleBar?.ivTitleBarLeft?.isVisible =
            !shouldHideOrdinaryUserAddFriendPhoneQr(requireContext())
    }

    override fun FragmentChatBinding.initView() {
        // The same flag is read again in showPopupWindow. The two reads must agree, or the scan
        // entry could end up in both places or in neither.
        val enableDailySignEntry = resources.getBoolean(com.telrotro.app.R.bool.feature_chat_daily_sign_entry)

        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.applyImTabPageBackgroundIfEnabled()

        mainTabTitleBar.tvTitleBarTitle.text = getString(com.telrotro.app.R.string.main_tab_title_chat)
        // UserLogic comes from the application-scoped provider, so every screen sees the same
        // connection state. The observer is tied to viewLifecycleOwner, so it stops when this view
        // is destroyed. On each status emission, the plain title set above is replaced by
        // connectStatusHint applied to that title.
        appViewModelProvider(BaseApp.inst())
            .get(UserLogic::class.java)
            .let { logic ->
                logic.connectStatus.observe(viewLifecycleOwner) {
                    mainTabTitleBar.tvTitleBarTitle.text =
                        logic.connectStatusHint(getString(com.telrotro.app.R.string.main_tab_title_chat))
                }
            }

        ImDebugHostUi.bindSimulateConversationListFetchFailTitleLongPress(mainTabTitleBar.tvTitleBarTitle)

        // The right icon is visible in both modes. Only the left icon's visibility differs per
        // branch.
        mainTabTitleBar.ivTitleBarRight.isVisible = true
        if (enableDailySignEntry) {
            // In sign-in mode the left menu icon is always shown, and scanning moves into the
            // popup instead.
            mainTabTitleBar.ivTitleBarLeft.isVisible = true
            mainTabTitleBar.ivTitleBarLeft.setImageResource(com.telrotro.app.R.drawable.ic_open_menu)
            mainTabTitleBar.ivTitleBarRight.setImageResource(com.telrotro.app.R.drawable.xgfc_ic_signin)
            val pad = dp(4f)
            mainTabTitleBar.ivTitleBarRight.setPadding(pad, pad, pad, pad)
            mainTabTitleBar.ivTitleBarLeft.click {
                showPopupWindow(it)
            }
            mainTabTitleBar.ivTitleBarRight.click {
                startActivity(Intent(requireActivity(), DailySignActivity::class.java))
            }
        } else {
            mainTabTitleBar.ivTitleBarLeft.setImageResource(com.telrotro.app.R.drawable.ic_scan)
            mainTabTitleBar.ivTitleBarRight.setImageResource(com.telrotro.app.R.drawable.ic_open_menu)
            // Visibility is applied once now, then again on every userFlow emission, because the
            // restriction depends on the current user. The collection is cancelled with the view's
            // lifecycle.
            applyChatScanEntryVisibility()
            viewLifecycleOwner.lifecycleScope.launch {
                UserCache.getInstance().userFlow.collect {
                    applyChatScanEntryVisibility()
                }
            }
            mainTabTitleBar.ivTitleBarLeft.click {
                ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), ScanActivity::class.java).navigation()
            }
            mainTabTitleBar.ivTitleBarRight.click {
                showPopupWindow(it)
            }
        }
        // Using replace rather than add means a recreated view holds a single
        // ConversationListFragment in llContent.
        childFragmentManager.beginTransaction()
            .replace(llContent.id, ConversationListFragment())
            .commit()
    }

    /**
     * Builds a fresh PopupWindow and binding on every call. Nothing is kept between shows, so
     * visibility rules are re-evaluated each time.
     */
    private fun showPopupWindow(anchor: View) {
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val popupBinding = LayoutAddActionBinding
            .inflate(layoutInflater)

        val enableDailySignEntry = resources.getBoolean(com.telrotro.app.R.bool.feature_chat_daily_sign_entry)
        // Scan appears in the popup only in sign-in mode, since the other mode already has the
        // title-bar scan icon. Both scan and add-friend are hidden when the ordinary-user
        // restriction applies.
        popupBinding.scanAction.isVisible =
            enableDailySignEntry && !shouldHideOrdinaryUserAddFriendPhoneQr(requireContext())
        popupBinding.addFriend.isVisible =
            !shouldHideOrdinaryUserAddFriendPhoneQr(requireContext())

        popupBinding.scanAction.setOnClickListener {
            popupWindow.dismiss()
            ARouter.getInstance()
                .buildOr(H9b2be54f._se_v1("").intern(), ScanActivity::class.java)
                .navigation()
        }
        popupBinding.addFriend.setOnClickListener {
            popupWindow.dismiss()
            ARouter.getInstance()
                .buildOr(H9b2be54f._se_v1("").intern(), AddContactActivity::class.java)
                .navigation()
        }
        // Opens the same AddContactActivity as add-friend, but passes a boolean extra set to
        // false.
        popupBinding.addGroup.setOnClickListener {
            popupWindow.dismiss()
            ARouter.getInstance()
                .buildOr(H9b2be54f._se_v1("").intern(), AddContactActivity::class.java)
                .withBoolean(H9b2be54f._se_v1("").intern(), false)
                .navigation()
        }
        popupBinding.createGroup.setOnClickListener {
            popupWindow.dismiss()
            // SelectTargetVM is scoped to the activity and set to the create-group intention.
            val selectTargetVM = ViewModelProvider(requireActivity())
                .get(SelectTargetVM::class.java)
                .setIntention(SelectTargetVM.Intention.isCreateGroup)
            selectTargetVM.setOnFinishListener {
                val groupVM = requireActivity().obtainGroupVm()
                // The previous selection is cleared before copying, so repeated uses do not
                // accumulate members. Each metaData entry maps key to userID, name to nickname and
                // icon to faceURL. If the list value is null, the clear and the adds are skipped.
                groupVM.selectedFriendInfo.value?.clear()
                selectTargetVM.metaData.value?.forEach {
                    val friendInfo = FriendInfo()
                    friendInfo.userID = it?.key
                    friendInfo.nickname = it?.name
                    friendInfo.faceURL = it?.icon
                    groupVM.selectedFriendInfo.value?.add(friendInfo)
                }

                handoffGroupVm(groupVM)
                ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), CreateGroupActivity::class.java).navigation()
            }
            // The finish listener is attached before the hand-off and the navigation, so it is
            // already in place when the selection screen finishes.
            handoffSelectTarget(selectTargetVM)
            ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), SelectTargetActivityV3::class.java)
                .withBoolean(H9b2be54f._se_v1("").intern(), true)
                .navigation()
        }
        popupWindow.contentView = popupBinding.getRoot()
        // A transparent background combined with outside touchability lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        // Drops down below whichever title-bar icon was tapped.
        popupWindow.showAsDropDown(anchor)
    }
}

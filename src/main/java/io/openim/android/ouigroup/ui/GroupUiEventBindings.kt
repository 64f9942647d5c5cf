/*
 * Extension functions on GroupVM that listen to its groupUiEvent stream and turn selected events
 * into UI reactions. Confirm events open a dialog, and the matching execute call runs only after
 * the user taps confirm. Kick and invite events go to a caller-supplied refresh callback. Both
 * observers read the same stream and ignore events they don't handle, so a screen can register
 * either one or both.
 */
package io.openim.android.ouigroup.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.CommonDialog

/**
 * [GroupUiEvent] 的确认弹窗 / 成员列表刷新收集。
 */
fun GroupVM.observeGroupConfirmEvents(
    owner: LifecycleOwner,
    activity: AppCompatActivity,
) {
    // Each event that arrives opens a new dialog, so a repeated event shows another one.
    groupUiEvent.observe(owner) {
        when (it) {
            // Dissolve needs only a tips line, so it uses the shared showConfirm helper.
            GroupUiEvent.ConfirmDissolve -> {
                showConfirm(activity, activity.getString(R.string.dissolve_tips)) {
                    executeDissolveGroup()
                }
            }

            // Quit builds its own dialog because it also fills and shows the second text view,
            // which showConfirm leaves alone.
            GroupUiEvent.ConfirmQuit -> {
                val dialog = CommonDialog(activity)
                dialog.show()
                dialog.mainView.tips.setText(R.string.quit_group_tips)
                dialog.mainView.text.setText(R.string.quit_group_text)
                dialog.mainView.text.visibility = View.VISIBLE
                dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
                // The dialog is dismissed first, then the quit request starts.
                dialog.mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    executeQuitGroup()
                }
            }

            GroupUiEvent.ConfirmClearChat -> {
                val dialog = CommonDialog(activity)
                dialog.show()
                dialog.mainView.tips.setText(R.string.clear_chat_msg)
                dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
                // The confirm button uses the same clear_chat_msg string as the tips for its
                // label.
                dialog.mainView.confirm.setText(R.string.clear_chat_msg)
                dialog.mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    executeClearChat()
                }
            }

            else -> { }
        }
    }
}

/**
 * 成员列表刷新：[GroupUiEvent.MembersKicked] / [GroupUiEvent.MembersInvited]
 */
fun GroupVM.observeGroupMemberRefresh(
    owner: LifecycleOwner,
    onRefresh: () -> Unit,
) {
    // Only kick and invite events reach onRefresh; how the list is reloaded is up to the caller.
    groupUiEvent.observe(owner) {
        when (it) {
            GroupUiEvent.MembersKicked,
            GroupUiEvent.MembersInvited -> onRefresh()
            else -> { }
        }
    }
}

/**
 * A plain yes/no dialog. Cancel only dismisses it. Confirm dismisses it and then runs onConfirm,
 * so onConfirm never runs on a cancel tap.
 */
private fun showConfirm(
    activity: AppCompatActivity,
    tips: String,
    onConfirm: () -> Unit,
) {
    val dialog = CommonDialog(activity)
    dialog.show()
    dialog.mainView.tips.setText(tips)
    dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
    dialog.mainView.confirm.setOnClickListener {
        dialog.dismiss()
        onConfirm()
    }
}

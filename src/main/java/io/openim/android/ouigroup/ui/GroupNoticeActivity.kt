/*
 * Shows a group's announcement in a text field that the user can edit in place, with a title-bar
 * button switching between edit and finish states. The group info is taken from the shared
 * GroupSessionRegistry view model when that one holds the same group, or else loaded fresh. The
 * observer then copies the announcement into the field. Pressing finish locks the field and, if
 * the text changed, sends it through setGroupInfo. On success publishNotification updates the view
 * models, reloads, posts an app event and closes the screen; on error the field returns to
 * editing.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupSessionRegistry
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo
import java.util.Objects

class GroupNoticeActivity : ShyBaseActivity<GroupVM, ActivityGroupNoticeBinding>() {

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The group id comes from the intent on every creation and overwrites any value already
        // held.
        viewModel.groupId = intent.getStringExtra(StringDecoder._se_v1("").intern())
        // Reuse the cached group info of the same group if available
        val cached = GroupSessionRegistry.groupVm?.groupsInfo?.value
            ?.takeIf { it.groupID == viewModel.groupId }
        if (cached != null) {
            // Assigning the shared GroupInfo object puts the same instance in both view models, so
            // changes made to it in place show in both. No load is started on this path.
            viewModel.groupsInfo.value = cached
            return
        }
        viewModel.loadGroupsInfo()
    }

    override fun initObserve() {
        viewModel.groupsInfo.observe(this) {
            // Info for other groups is ignored, so the field only ever shows this group's
            // announcement.
            if (it != null && it.groupID == viewModel.groupId) {
                binding.etContent.setText(it.notification)
            }
        }
    }

    override fun onInitView(binding: ActivityGroupNoticeBinding) {

        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_notice)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit)
        binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.drawable.ic_im_edit),
            null, null, null
        )
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.submit2.setOnClickListener {
            // An enabled field means editing is in progress, so this branch finishes editing; the
            // else branch starts it.
            if (binding.etContent.isEnabled) {
                binding.etContent.isEnabled = false
                binding.etContent.clearFocus()
                binding.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit)
                binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(this, R.drawable.ic_im_edit),
                    null, null, null
                )

                val newNotice = binding.etContent.text.toString()
                // Unchanged text sends no request; the field simply stays locked.
                if (newNotice == viewModel.groupsInfo.value!!.notification) return@setOnClickListener

                // The request carries only the group id and the new announcement.
                val groupInfo = GroupInfo()
                groupInfo.groupID = viewModel.groupsInfo.value?.groupID
                groupInfo.notification = newNotice
                OpenIMClient.getInstance().groupManager.setGroupInfo(
                    groupInfo,
                    SafeOnBase.bindLifecycle(
                        this,
                        onSuccess = { activity, _ -> activity.publishNotification(newNotice) },
                        onError = { activity, errCode, errMsg ->
                            ImErrorToast.toast(activity, errCode, errMsg)
                            activity.binding.etContent.isEnabled = true
                            activity.binding.etContent.requestFocus()
                            activity.binding.immersiveTitle.submit2.setText(R.string.finish)
                            activity.binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(activity, R.drawable.ic_im_confirm),
                                null, null, null
                            )
                        }
                    )
                )
            } else {
                binding.etContent.isEnabled = true
                binding.etContent.requestFocus()
                // Puts the cursor after the last character; for 12 characters of text, the
                // selection is 12.
                binding.etContent.setSelection(Objects.requireNonNull(binding.etContent.text).length)
                binding.immersiveTitle.submit2.setText(R.string.finish)
                binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(this, R.drawable.ic_im_confirm),
                    null, null, null
                )
            }
        }
    }

    private fun cachedGroupVm(): GroupVM? =
        GroupSessionRegistry.groupVm

    private fun applyLocalNotice(vm: GroupVM, newNotice: String) {
        // Does nothing when no info is loaded. Otherwise it edits the held object and reassigns
        // it, so observers are notified.
        val info = vm.groupsInfo.value ?: return
        info.notification = newNotice
        vm.groupsInfo.value = info
    }

    private fun publishNotification(newNotice: String) {
        // The shared view model is updated only when it holds the same group.
        cachedGroupVm()?.takeIf { it.groupId == viewModel.groupId }?.let { applyLocalNotice(it, newNotice) }
        viewModel.groupsInfo.value?.let { info ->
            info.notification = newNotice
            viewModel.groupsInfo.value = info
        }
        // Reloads through the shared view model when it holds this group; the elvis falls back to
        // this screen's view model when that chain yields null.
        cachedGroupVm()?.takeIf { it.groupId == viewModel.groupId }?.loadGroupsInfo()
            ?: viewModel.loadGroupsInfo()
        // SetGroupNotification is posted before the screen closes.
        FlowEvent.postImApp(ImAppEvent.SetGroupNotification)
        finish()
    }
}

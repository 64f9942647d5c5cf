/*
 * Shows one group's details to the logged-in user and turns a single button into start-chat,
 * send-application or direct-join, based on membership and the group's verification setting.
 * onCreateAfterSuper stores the group ID from the intent and asks the view model to load the
 * group. The observer in initObserve renders each loaded group, then asks for the current user's
 * member record. The answer picks which setup method wires the button. A shared generation counter
 * drops stale member-check replies, and every SDK callback goes through SafeOnBase.bindLifecycle,
 * which hands the activity to the handler as its first argument.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import apkmanager.stringen.v1.StringDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.invisible
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.withStringIfUnnamed

import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.models.GroupInfo

import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

class GroupDetailActivity : ShyBaseActivity<GroupVM, ActivityGroupDetailBinding>() {
    /**
     * Incremented once per group-info emission. Each member check captures the value it got and
     * returns early if the counter has since moved. For example, if emissions 1 and 2 both start
     * checks, the reply to check 1 sees 2 and is ignored, so only the newest check sets up the
     * button.
     */
    private val memberCheckGeneration = AtomicInteger(0)

    override fun initObserve() {
        viewModel.groupsInfo.observe(this) { groupInfo ->
            if (groupInfo == null) {
                // A null group means the lookup found nothing, so the screen shows a toast and
                // closes instead of rendering empty fields.
                toast(getString(io.openim.android.ouigroup.R.string.group_detail_not_found))
                finish()
                return@observe
            }
            // Emissions for any group other than the one this screen was opened for are ignored.
            if (groupInfo.groupID != viewModel.groupId) return@observe

            binding.tvName.text = groupInfo.groupName
            // Groups that Constants.isGfGroup accepts get the official avatar as placeholder, and
            // all others get the default group icon.
            val placeholderRes =
                if (Constants.isGfGroup(groupInfo.groupID)) {
                    R.drawable.ic_avatar_official
                } else {
                    R.drawable.icon_group_default
                }
            GlideAvatarUtils.loadImg(binding.avatarView, groupInfo.faceURL, placeholderRes)

            // Only the logged-in user's ID is queried. A null login ID is sent through orEmpty
            // rather than as null.
            val userIds = ArrayList<String>()
            userIds.add(BaseApp.inst().loginUserId().orEmpty())
            val generation = memberCheckGeneration.incrementAndGet()
            // The success handler re-reads the current group info instead of the one captured
            // here, because a newer emission may have replaced it. A non-empty member list means
            // the user is already in the group.
            viewModel.getGroupMembersInfo(
                SafeOnBase.bindLifecycle(
                    this,
                    onSuccess = { activity, members ->
                        if (generation != activity.memberCheckGeneration.get()) return@bindLifecycle
                        val value = activity.viewModel.groupsInfo.value
                        if (value != null && value.groupID == activity.viewModel.groupId) {
                            if (!members.isNullOrEmpty()) {
                                activity.setupStartChatUI()
                            } else {
                                // needVerification 2 allows joining directly without an application
                                val needVerification = value.needVerification
                                // A missing needVerification, or any value other than 2, falls
                                // back to the application flow.
                                if (needVerification == null || needVerification != 2) {
                                    activity.setupApplicationUI()
                                } else {
                                    activity.setupDirectJoinUI(value)
                                }
                            }
                        }
                    },
                    onError = { activity, code, error ->
                        if (generation != activity.memberCheckGeneration.get()) return@bindLifecycle
                        ImErrorToast.toast(activity, code, error)
                    },
                ),
                userIds,
            )
        }
    }

    /**
     * Direct join keeps the button enabled and hides the tip and message field. A click shows the
     * waiting dialog and joins with an empty reason and the Invitation join source. On success the
     * screen toasts and opens the chat 500 ms later.
     */
    private fun setupDirectJoinUI(groupInfo: GroupInfo) {
        binding.joinGroup.text = getString(io.openim.android.ouigroup.R.string.group_btn_start_chat)
        binding.joinGroup.isEnabled = true
        binding.tvTip.invisible()
        binding.etContent.invisible()

        binding.joinGroup.setOnClickListener {
            showWaiting()
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindLifecycle(
                    this,
                    onSuccess = { activity, _ ->
                        activity.cancelWaiting()
                        activity.toast(activity.getString(io.openim.android.ouigroup.R.string.group_join_success))
                        Common.UIHandler.postDelayed({
                            // The activity may have been closed during the 500 ms delay, so
                            // navigation only happens while it is still alive.
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                activity.navigateToChat(groupInfo.groupName)
                            }
                        }, 500L)
                    },
                    onError = { activity, code, error ->
                        // For these errors, membership is re-checked after a delay
                        if (error != null &&
                            (error.contains(StringDecoder._se_v1("").intern()) ||
                                error.contains(StringDecoder._se_v1("").intern()))
                        ) {
                            // For errors whose text matches either check, membership is asked
                            // again 3 s later, and the waiting dialog stays up until that answer
                            // arrives. If joined is true, the screen follows the normal success
                            // path. If not, it shows the server-busy toast.
                            Common.UIHandler.postDelayed({
                                OpenIMClient.getInstance().groupManager.isJoinGroup(
                                    activity.viewModel.groupId,
                                    SafeOnBase.bindLifecycle(
                                        activity,
                                        onSuccess = { checkActivity, joined ->
                                            checkActivity.cancelWaiting()
                                            if (joined == true) {
                                                checkActivity.toast(checkActivity.getString(io.openim.android.ouigroup.R.string.group_join_success))
                                                Common.UIHandler.postDelayed({
                                                    if (!checkActivity.isFinishing && !checkActivity.isDestroyed) {
                                                        checkActivity.navigateToChat(groupInfo.groupName)
                                                    }
                                                }, 500L)
                                            } else {
                                                checkActivity.toast(checkActivity.getString(io.openim.android.ouigroup.R.string.group_join_server_busy))
                                            }
                                        },
                                        onError = { checkActivity, checkCode, checkError ->
                                            checkActivity.cancelWaiting()
                                            checkActivity.toast(
                                                checkActivity.getString(
                                                    io.openim.android.ouigroup.R.string.group_join_check_fail_fmt,
                                                    ImErrorToast.formatMessage(checkCode, checkError),
                                                ),
                                            )
                                        },
                                    ),
                                )
                            }, 3000L)
                            // Returning here skips cancelWaiting and the failure toast, because
                            // the delayed check cancels the dialog and reports the outcome itself.
                            return@bindLifecycle
                        }
                        activity.cancelWaiting()
                        if (code == 1001) {
                            // Error code 1001 goes straight to the chat after the same 500 ms
                            // delay, with no toast. Any other code shows the formatted failure
                            // message.
                            Common.UIHandler.postDelayed({
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    activity.navigateToChat(groupInfo.groupName)
                                }
                            }, 500L)
                        } else {
                            activity.toast(
                                activity.getString(
                                    io.openim.android.ouigroup.R.string.group_join_fail_fmt,
                                    ImErrorToast.formatMessage(code, error),
                                ),
                            )
                        }
                    },
                ),
                viewModel.groupId,
                "",
                JoinSource.Invitation.value,
            )
        }
    }

    /**
     * Builds the chat route through buildOr, with ChatActivity as its class argument, and passes
     * the group ID. The group name goes through withStringIfUnnamed, so a null name is allowed
     * here.
     */
    private fun navigateToChat(groupName: String?) {
        ARouter.getInstance()
            .buildOr(StringDecoder._se_v1("").intern(), ChatActivity::class.java)
            .withString(StringDecoder._se_v1("").intern(), viewModel.groupId)
            .withStringIfUnnamed(StringDecoder._se_v1("").intern(), groupName)
            .navigation()
        // Closing this screen after navigating keeps Back from the chat from returning to the join
        // page.
        finish()
    }

    /**
     * In the application flow the tip and message field are shown, and the button is enabled only
     * while the message is non-empty.
     */
    private fun setupApplicationUI() {
        binding.joinGroup.setText(R.string.apply_join)
        binding.tvTip.visible()
        binding.etContent.visible()
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                binding.joinGroup.isEnabled = !s.toString().isEmpty()
            }
        })
        // The watcher only fires on later edits, so the button's starting state is set here from
        // whatever text the field already holds.
        binding.joinGroup.isEnabled = !(binding.etContent.text.toString().isEmpty())
        binding.joinGroup.setOnClickListener {
            // Sends the typed text as the request message with join source 4. On success the
            // screen toasts and closes. On error it shows the SDK error and stays open, so the
            // user can retry.
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindLifecycle(
                    this@GroupDetailActivity,
                    onSuccess = { activity, _ ->
                        activity.toast(activity.getString(io.openim.android.ouigroup.R.string.group_apply_success))
                        activity.finish()
                    },
                    onError = { activity, code, error ->
                        ImErrorToast.toast(activity, code, error)
                    },
                ),
                viewModel.groupId,
                Objects.requireNonNull(binding.etContent.text).toString(),
                4,
            )
        }
    }

    /**
     * For members, the button opens the chat directly, without any SDK call.
     */
    private fun setupStartChatUI() {
        binding.joinGroup.setText(R.string.start_chat)
        binding.joinGroup.isEnabled = true
        binding.tvTip.invisible()
        binding.etContent.invisible()
        binding.joinGroup.setOnClickListener {
            // The group name is read when the button is clicked, so it reflects the latest
            // emission rather than the one that set up the button.
            navigateToChat(viewModel.groupsInfo.value?.groupName)
        }
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The ID must be stored before loading, because the observer compares every emission
        // against viewModel.groupId and drops those that do not match.
        viewModel.groupId = intent.getStringExtra(StringDecoder._se_v1("").intern())
        viewModel.loadGroupsInfo()
    }

    /**
     * Sizes the immersive title bar with a 50f value, applies the immersion bar to the activity,
     * and makes the left icon act as Back by finishing the screen.
     */
    override fun onInitView(binding: ActivityGroupDetailBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null,
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root,
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(io.openim.android.ouigroup.R.string.group_join_request_title)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
    }

    companion object {
        const val RESULT_CODE: Int = 20000
    }
}

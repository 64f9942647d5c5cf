/*
 * Lets the user choose one of three join-verification modes (0, 1, 2), each shown as an option row
 * with a switch, and saves the choice to the server through setGroupInfo. A tap on a row, or a
 * switch turned on, goes through selectVerificationMode. That method records the requested mode in
 * pendingMode, locks the controls and sends the update tagged with an incrementing sequence
 * number. The code sets switch states only from the view model's groupsInfo, and syncFromGroupInfo
 * is the only place that unlocks the screen.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.SlideButton
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBinding
import io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo

class GroupJoinReviewActivity : ShyBaseActivity<GroupVM, ActivityGroupJoinReviewBinding>() {

    /**
     * True from beginLoading until endLoading; while true, row taps and switch toggles send
     * nothing.
     */
    private var loading = false
    /**
     * Bumped once per request; each callback compares its captured value with this one, so only
     * the newest request acts.
     */
    private var applyRequestSeq = 0
    /**
     * The mode last sent but not yet seen in groupsInfo, or null. While set, syncFromGroupInfo
     * skips reports with any other mode.
     */
    private var pendingMode: Int? = null

    private var sbInviteDirect: SlideButton? = null
    private var sbAllNeedVerify: SlideButton? = null
    private var sbDirectJoin: SlideButton? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The intent is read only when the view model has no group id yet, so an id it already
        // holds is kept.
        if (viewModel.groupId == null) {
            viewModel.groupId = intent.getStringExtra(StringDecoder._se_v1("").intern())
        }
    }

    override fun onInitView(binding: ActivityGroupJoinReviewBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_join_review)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        bindOptionViews(binding)
        initListeners(binding)
    }

    override fun initData() {
        // Loading starts here and ends only when syncFromGroupInfo receives info for this group.
        loadGroupInfo()
    }

    override fun initObserve() {
        viewModel.groupsInfo.observe(
            this
        ) { groupInfo -> syncFromGroupInfo(groupInfo) }
    }

    /**
     * The first two rows share one title and differ only in their hint; the third row gets no
     * hint, so its hint view is hidden.
     */
    private fun bindOptionViews(binding: ActivityGroupJoinReviewBinding) {
        bindOptionRow(
            binding.optionInviteDirect, getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_member_invite_direct_hint)
        )
        bindOptionRow(
            binding.optionAllNeedVerify, getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_all_need_admin_hint)
        )
        bindOptionRow(binding.optionDirectJoin, getString(R.string.group_join_review_direct_join), null)
        sbInviteDirect = binding.optionInviteDirect.sbSwitch
        sbAllNeedVerify = binding.optionAllNeedVerify.sbSwitch
        sbDirectJoin = binding.optionDirectJoin.sbSwitch
    }

    private fun initListeners(binding: ActivityGroupJoinReviewBinding) {
        // Each index is both the needVerification value sent to the server and the switch index
        // used by syncToggleState.
        binding.optionInviteDirect.root.setOnClickListener { selectVerificationMode(0) }
        binding.optionAllNeedVerify.root.setOnClickListener { selectVerificationMode(1) }
        binding.optionDirectJoin.root.setOnClickListener { selectVerificationMode(2) }
        sbInviteDirect?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(0, checked)
        }
        sbAllNeedVerify?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(1, checked)
        }
        sbDirectJoin?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(2, checked)
        }
    }

    /**
     * A switch cannot be turned off directly. Unchecking it, or toggling it while busy, redraws
     * all switches from the server value. For example, with server mode 1, unchecking switch 1
     * turns it back on.
     */
    private fun onSwitchToggled(mode: Int, checked: Boolean) {
        if (loading) {
            restoreToggleFromServer()
            return
        }
        if (checked) {
            selectVerificationMode(mode)
        } else {
            restoreToggleFromServer()
        }
    }

    private fun loadGroupInfo() {
        beginLoading()
        viewModel.loadGroupsInfo()
    }

    private fun selectVerificationMode(mode: Int) {
        if (loading) return
        val currentMode = getServerVerification()
        // Picking the mode already in effect only redraws the switches and sends no request.
        if (mode == currentMode) {
            syncToggleState(currentMode)
            return
        }
        pendingMode = mode
        // The switches keep showing the server's mode until a matching report arrives. For
        // example, with server mode 2 and a tap on row 0, switch 2 stays on during loading.
        restoreToggleFromServer()
        beginLoading()
        val seq = ++applyRequestSeq
        val groupInfo = GroupInfo()
        groupInfo.groupID = viewModel.groupId
        groupInfo.needVerification = mode
        OpenIMClient.getInstance().groupManager.setGroupInfo(
            groupInfo,
            SafeOnBase.bindLifecycle(
                this,
                onSuccess = { activity, _ ->
                    // Ignore results of requests that a newer one has superseded
                    if (seq != activity.applyRequestSeq) return@bindLifecycle
                    activity.refreshGroupInfoAfterApply()
                },
                onError = { activity, errCode, errMsg ->
                    if (seq != activity.applyRequestSeq) return@bindLifecycle
                    activity.pendingMode = null
                    ImErrorToast.toast(activity, errCode, errMsg)
                    activity.refreshGroupInfoAfterApply()
                }
            )
        )
    }

    /**
     * Reloads at once. After 400 ms, if no matching report has cleared pendingMode, it clears the
     * mode and reloads again, so the next report is applied whatever its value and loading ends.
     */
    private fun refreshGroupInfoAfterApply() {
        viewModel.loadGroupsInfo()
        // Reload once more if the server has not yet reported the requested mode, and show whatever it reports then
        binding.root.postDelayed({
            if (pendingMode != null) {
                pendingMode = null
                viewModel.loadGroupsInfo()
            }
        }, 400)
    }

    private fun restoreToggleFromServer() {
        syncToggleState(getServerVerification())
    }

    /**
     * Exactly one switch ends up checked when checkId is 0, 1 or 2; any other value leaves all
     * three off.
     */
    private fun syncToggleState(checkId: Int) {
        sbInviteDirect?.setChecked(checkId == 0)
        sbAllNeedVerify?.setChecked(checkId == 1)
        sbDirectJoin?.setChecked(checkId == 2)
    }

    private fun getServerVerification(): Int {
        // Falls back to 2 when no group info has loaded yet.
        return viewModel.groupsInfo.value?.needVerification ?: 2
    }

    private fun syncFromGroupInfo(groupInfo: GroupInfo?) {
        // Reports for another group, or null, leave both the switches and the loading state alone.
        if (groupInfo == null || groupInfo.groupID != viewModel.groupId) return
        if (pendingMode != null) {
            if (groupInfo.needVerification != pendingMode) return
            pendingMode = null
        }
        syncToggleState(groupInfo.needVerification)
        endLoading()
    }

    /**
     * The waiting indicator is shown once however many times this runs, but the controls are
     * disabled again on each call.
     */
    private fun beginLoading() {
        if (!loading) {
            loading = true
            showWaiting()
        }
        setInteractionEnabled(false)
    }

    private fun endLoading() {
        if (loading) {
            loading = false
            cancelWaiting()
        }
        setInteractionEnabled(true)
    }

    private fun setInteractionEnabled(enabled: Boolean) {
        binding.optionInviteDirect.root.isEnabled = enabled
        binding.optionAllNeedVerify.root.isEnabled = enabled
        binding.optionDirectJoin.root.isEnabled = enabled
        sbInviteDirect?.setEnabled(enabled)
        sbAllNeedVerify?.setEnabled(enabled)
        sbDirectJoin?.setEnabled(enabled)
    }

    companion object {
        /**
         * A null or empty hint hides the hint view; otherwise the view is shown with the text.
         */
        private fun bindOptionRow(
            row: ItemGroupJoinReviewOptionBinding,
            title: String,
            hint: String?
        ) {
            row.tvTitle.text = title
            if (hint.isNullOrEmpty()) {
                row.tvHint.gone()
            } else {
                row.tvHint.visible()
                row.tvHint.text = hint
            }
        }
    }
}

/*
 * Runs the in-meeting screen. Join parameters come from the launching intent or from
 * MeetingSession and go to MeetingRoomViewModel.start. Every uiState emission then redraws the
 * participant grid, the mic control, the member count and the title-bar actions. Whether the
 * viewer is host or admin is asked of the view model on each render, and it switches between a
 * single centred audience column and a two-column grid with management actions. Back minimizes
 * into MeetingFloatWindow, onResume undoes that and refreshes, and the finished event clears the
 * float window before closing.
 */
package com.telrotro.app.ui.meeting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.grid
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingRoomBinding
import com.telrotro.app.databinding.ItemMeetingParticipantBinding
import com.telrotro.app.vm.MeetingParticipantTile
import com.telrotro.app.vm.MeetingRoomViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MeetingMember
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.HasPermissions

/**
 * Overrides the initView and initObserve hooks and onBack of ShyBaseActivity, using the viewModel
 * and binding it exposes.
 */
class MeetingRoomActivity : ShyBaseActivity<MeetingRoomViewModel, ActivityMeetingRoomBinding>() {

    /** 观众 1 列；主持人/管理员 2 列 */
    private var audienceColumns = -1

    override fun initObserve() {
        // The title-bar back arrow is hidden, so leaving goes through submit2 (end or exit) or
        // through back, which minimizes.
        binding.immersiveTitle.ivTitleBarLeft.isVisible = false
        // Each emission rebuilds the whole screen from state: setModels replaces the tile list,
        // then the role-dependent chrome is reapplied.
        collectUiState(viewModel.uiState) { state ->
            binding.rvParticipants.setModels(state.participants)
            binding.tvMemberCount.text = getString(R.string.meeting_member_count_fmt, state.memberCount)
            val hostOrAdmin = viewModel.isHostOrAdmin()
            val audience = !hostOrAdmin
            // The waiting hint appears only to a host or admin who is alone, meaning memberCount
            // is 0 or 1.
            binding.tvWaiting.isVisible = hostOrAdmin && state.memberCount <= 1
            binding.tvMic.text = getString(
                if (state.micEnabled) R.string.meeting_mic_opened else R.string.meeting_mic_closed
            )
            binding.flMicAction.setBackgroundResource(
                if (state.micEnabled) R.drawable.bg_meeting_mic_on else R.drawable.bg_meeting_mic_off
            )
            binding.ivMicAction.setImageResource(
                if (state.micEnabled) R.drawable.ic_meeting_room_mic_on else R.drawable.ic_meeting_room_mic_off
            )
            binding.immersiveTitle.submit2.text = getString(
                if (hostOrAdmin) R.string.meeting_end else R.string.meeting_exit
            )
            applyAudienceChrome(audience, state.handRaised)
            bindHandsBadge(state.handRequests.size)
        }
        viewModel.toast.observe(this) { it.showToast() }
        // The finished event carries an optional message, and a blank one shows no toast. The
        // float window and minimized flag are reset first, so no floating entry outlives the
        // meeting.
        viewModel.finished.observe(this) { toast ->
            MeetingFloatWindow.dismiss()
            MeetingSession.minimized = false
            if (toast.isNotBlank()) toast.showToast()
            finish()
        }
    }

    override fun ActivityMeetingRoomBinding.initView() {
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Asks for a permission on entry. The grant callback is empty, so initView carries on
        // whatever the outcome.
        HasPermissions(this@MeetingRoomActivity, H9b2be54f._se_v1("").intern()).safeGo(
            object : HasPermissions.OnGrantedListener {
                override fun onGranted() {}
            },
            false,
        )
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_in_progress)
        immersiveTitle.tvTitleBarTitle.setTextColor(getColor(R.color.color_333333))
        // submit2 is restyled into the end/exit pill: its drawables are cleared and it gets white
        // text on a fixed background, minimum height and padding.
        immersiveTitle.submit2.isVisible = true
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        immersiveTitle.submit2.setTextColor(getColor(android.R.color.white))
        immersiveTitle.submit2.setBackgroundResource(R.drawable.bg_meeting_title_start)
        immersiveTitle.submit2.minHeight = resources.getDimensionPixelSize(R.dimen.dp_32)
        immersiveTitle.submit2.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_6),
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_6),
        )
        // attach runs before start, and both run before the grid adapter is set up and the click
        // handlers are bound.
        viewModel.attach(application)
        startFromIntent(intent)
        // Starts with two columns; applyAudienceChrome switches to one column for audience viewers
        // on the first state render.
        rvParticipants.grid(2).setup {
            addType<MeetingParticipantTile> { R.layout.item_meeting_participant }
            onBind {
                bindTile(getBinding<ItemMeetingParticipantBinding>(), getModel<MeetingParticipantTile>())
            }
            onClick {
                val tile = getModel<MeetingParticipantTile>()
                // A tile holds only memberId, so the full member is looked up in the current
                // state. A member who has left since the render makes the click a no-op.
                val member = viewModel.uiState.value.members.firstOrNull { it.id == tile.memberId } ?: return@onClick
                showMemberActions(member)
            }
        }
        btnMembers.click { showMembers() }
        btnMic.click { viewModel.toggleMic() }
        btnShare.click { shareMeeting() }
        btnHand.click { viewModel.raiseHand() }
        // A host or admin opens the hand-request list from this badge; anyone else raises a hand.
        immersiveTitle.tvHands.click {
            if (viewModel.isHostOrAdmin()) showHands() else viewModel.raiseHand()
        }
        immersiveTitle.submit2.click {
            if (viewModel.isHostOrAdmin()) confirmEnd() else viewModel.leave()
        }
    }

    /**
     * Back does not close the meeting; it tries to shrink it into the floating window.
     */
    override fun onBack() {
        minimizeToFloat()
    }

    /**
     * Coming back to the foreground cancels any minimized state and hides the float window. It
     * then reloads state from the server, since changes may have happened while the screen was
     * away.
     */
    override fun onResume() {
        super.onResume()
        MeetingSession.minimized = false
        MeetingFloatWindow.dismiss()
        viewModel.refreshFromServer()
    }

    /**
     * Swaps the hand and share buttons, the member label, the icon background and the icon size by
     * role. Layout params, the grid and padding are only rewritten when they differ, so repeated
     * emissions cause no extra relayouts.
     */
    private fun applyAudienceChrome(audience: Boolean, handRaised: Boolean) {
        binding.btnHand.isVisible = audience
        binding.btnShare.isVisible = !audience
        binding.tvHandPending.isVisible = audience && handRaised
        binding.tvMemberAction.setText(
            if (audience) R.string.meeting_member_attending else R.string.meeting_view_members
        )
        binding.flMembersIcon.setBackgroundResource(
            if (audience) R.drawable.bg_meeting_mic_off else 0
        )
        val lp = binding.ivMembers.layoutParams
        val w = resources.getDimensionPixelSize(if (audience) R.dimen.dp_16 else R.dimen.dp_23)
        val h = resources.getDimensionPixelSize(if (audience) R.dimen.dp_14 else R.dimen.dp_20)
        if (lp.width != w || lp.height != h) {
            lp.width = w
            lp.height = h
            binding.ivMembers.layoutParams = lp
        }
        val cols = if (audience) 1 else 2
        val lm = binding.rvParticipants.layoutManager as? GridLayoutManager
        // The grid is rebuilt when the cached column count changes, or when the layout manager is
        // missing, is not a GridLayoutManager, or has another span count.
        if (audienceColumns != cols || lm == null || lm.spanCount != cols) {
            audienceColumns = cols
            binding.rvParticipants.grid(cols)
        }
        // Audience: centre the single card column horizontally
        val sideRow = if (audience) {
            val cardW = resources.getDimensionPixelSize(R.dimen.dp_240)
            val gap = resources.getDimensionPixelSize(R.dimen.dp_5) * 2
            // Width is 0 before the first layout pass, so the screen width stands in. For example,
            // a 1080 px row, a 720 px card and a 30 px gap give (1080 - 720 - 30) / 2 = 165 px per
            // side. A row narrower than card plus gap gives a negative value, which is raised to
            // dp_12.
            val row = binding.rvParticipants.width.takeIf { it > 0 }
                ?: resources.displayMetrics.widthPixels
            ((row - cardW - gap) / 2).coerceAtLeast(resources.getDimensionPixelSize(R.dimen.dp_12))
        } else {
            resources.getDimensionPixelSize(R.dimen.dp_5)
        }
        // Only the left padding is compared, because left and right are always set to the same
        // value.
        if (binding.rvParticipants.paddingLeft != sideRow) {
            binding.rvParticipants.setPadding(
                sideRow,
                binding.rvParticipants.paddingTop,
                sideRow,
                binding.rvParticipants.paddingBottom,
            )
        }
    }

    /**
     * Shows the number of pending hand requests only to a host or admin, and only when at least
     * one request exists.
     */
    private fun bindHandsBadge(handCount: Int) {
        if (viewModel.isHostOrAdmin() && handCount > 0) {
            binding.immersiveTitle.tvHands.isVisible = true
            binding.immersiveTitle.tvHands.text = getString(R.string.meeting_hands_badge_fmt, handCount)
        } else {
            binding.immersiveTitle.tvHands.isVisible = false
        }
    }

    /**
     * highlight reflects the viewer's role, not the tile's. Host or admin viewers get the compact
     * two-column sizing, while audience viewers get larger avatar, text and mic sizes.
     */
    private fun bindTile(bind: ItemMeetingParticipantBinding, tile: MeetingParticipantTile) {
        val highlight = viewModel.isHostOrAdmin()
        // A blank member name falls back to the meeting_title string for both the letter avatar
        // and the label.
        val name = tile.name.ifBlank { getString(R.string.meeting_title) }
        bind.tvLetter.text = name.firstOrNull()?.toString().orEmpty()
        // Order matters: a host who is also self gets the host-me label, and any host label
        // replaces the name entirely.
        bind.tvName.text = when {
            tile.isHost && tile.isSelf -> getString(R.string.meeting_host_me)
            tile.isHost -> getString(R.string.meeting_list_host_badge)
            tile.isSelf -> getString(R.string.meeting_me_fmt, name)
            else -> name
        }
        bind.ivHost.isVisible = tile.isHost
        bind.tvSpeaking.isVisible = tile.speaking
        bind.tvSpeaking.setTextColor(
            if (highlight) -0xa39c8f else getColor(R.color.color_1E1E1E)
        )
        bind.tvSpeaking.textSize = if (highlight) 12f else 14f
        bind.tvName.textSize = if (highlight) 12f else 16f
        val avatar = resources.getDimensionPixelSize(if (highlight) R.dimen.dp_100 else R.dimen.dp_137)
        bind.tvLetter.resize(avatar, avatar)
        bind.tvLetter.textSize = if (highlight) 38f else 51f
        // A corner radius of half the avatar size turns the square letter view into a circle.
        bind.tvLetter.shapeDrawableBuilder.setRadius(avatar / 2f).intoBackground()
        val micBox = resources.getDimensionPixelSize(if (highlight) R.dimen.dp_20 else R.dimen.dp_28)
        bind.flMic.resize(micBox, micBox)
        val micIcon = resources.getDimensionPixelSize(if (highlight) R.dimen.dp_16 else R.dimen.dp_22)
        bind.ivMic.resize(micIcon, micIcon)
        bind.llName.resize(ViewGroup.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(if (highlight) R.dimen.dp_20 else R.dimen.dp_27))
        bind.flMic.setBackgroundResource(
            if (tile.micEnabled) R.drawable.bg_meeting_mic_on else R.drawable.bg_meeting_mic_off
        )
        bind.ivMic.setImageResource(
            if (tile.micEnabled) R.drawable.ic_meeting_room_mic_on else R.drawable.ic_meeting_room_mic_off
        )
    }

    /**
     * Does nothing if the view has no layout params yet or already has this size. Reassigning
     * layoutParams triggers a new layout.
     */
    private fun View.resize(width: Int, height: Int) {
        val lp = layoutParams ?: return
        if (lp.width == width && lp.height == height) return
        lp.width = width
        lp.height = height
        layoutParams = lp
    }

    private fun showMemberActions(member: MeetingMember) {
        // Member actions are for a host or admin only, and never for their own tile.
        if (!viewModel.isHostOrAdmin() || member.id == viewModel.selfMemberId) return
        val adminLabel = if (member.role == H9b2be54f._se_v1("").intern()) {
            R.string.meeting_unset_admin
        } else {
            R.string.meeting_set_admin
        }
        // The when indexes 0, 1 and 2 depend on the item order in this array: mute, kick, admin
        // toggle.
        AlertDialog.Builder(this)
            .setTitle(member.name.ifBlank { member.uid })
            .setItems(
                arrayOf(
                    getString(R.string.meeting_force_mute),
                    getString(R.string.meeting_kick),
                    getString(adminLabel),
                ),
            ) { _, which ->
                when (which) {
                    0 -> viewModel.forceMute(member.id)
                    1 -> viewModel.kick(member.id)
                    2 -> viewModel.setAdmin(member.id, member.role != "")
                }
            }
            .show()
    }

    private fun showMembers() {
        val tag = H9b2be54f._se_v1("").intern()
        val fm = supportFragmentManager
        val existing = fm.findFragmentByTag(tag) as? MeetingMembersDialogFragment
        // A members dialog that is already showing is left alone, which stops taps from stacking
        // duplicates.
        if (existing?.dialog?.isShowing == true) return
        // Drop a stale instance whose dialog is no longer showing before showing a new one
        if (existing != null && existing.isAdded) {
            fm.beginTransaction().remove(existing).commitNowAllowingStateLoss()
        }
        // showNow commits right away, and FragmentManager throws once state is saved, so nothing
        // is shown after onSaveInstanceState.
        if (fm.isStateSaved) return
        MeetingMembersDialogFragment().showNow(fm, tag)
    }

    private fun showHands() {
        val tag = H9b2be54f._se_v1("").intern()
        // Unlike showMembers, any fragment already under this tag blocks a new one, whether or not
        // its dialog is showing.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        MeetingHandsDialogFragment().show(supportFragmentManager, tag)
    }

    private fun minimizeToFloat() {
        // The room is only minimized once permission is granted: the flag is set, the float window
        // shown and the activity finished. If permission is refused, the user stays in the room.
        HasPermissions(this, H9b2be54f._se_v1("").intern()).safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                MeetingSession.minimized = true
                MeetingFloatWindow.show()
                finish()
            }
        })
    }

    private fun confirmEnd() {
        AlertDialog.Builder(this)
            .setMessage(R.string.meeting_confirm_end)
            .setPositiveButton(R.string.meeting_end) { _, _ -> viewModel.endMeeting() }
            .setNegativeButton(R.string.meeting_cancel, null)
            .show()
    }

    private fun shareMeeting() {
        val state = viewModel.uiState.value
        // Sharing uses a snapshot of the current state. hostUid comes from the cached logged-in
        // user, not from the meeting, and is empty when no user is cached.
        MeetingShareHelper.share(
            this,
            MeetingRoom(
                roomNumber = state.roomNumber,
                title = state.title,
                startAt = state.startAt,
                link = MeetingFormat.buildLink(state.roomNumber),
                joinMode = state.joinMode,
                hostUid = UserCache.getInstance().user?.uid.orEmpty(),
            ),
        )
    }

    private fun startFromIntent(intent: Intent) {
        val params = MeetingSession.joinParams
        // Each non-blank intent extra wins over MeetingSession.joinParams. Audience defaults to
        // true unless the params say publishMic is true. So with no extra and publishMic true,
        // audience is false and the mic is published; with no params at all, the viewer joins as
        // audience, muted, with memberId 0.
        val audience = intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), params?.publishMic != true)
        viewModel.start(
            title = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.title.orEmpty() },
            startAt = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.startAt.orEmpty() },
            roomNumber = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.roomNumber.orEmpty() },
            role = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.role.orEmpty() },
            meetingToken = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.meetingToken.orEmpty() },
            livekitUrl = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.livekitUrl.orEmpty() },
            livekitToken = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty().ifBlank { params?.livekitToken.orEmpty() },
            memberId = intent.getLongExtra(H9b2be54f._se_v1("").intern(), params?.memberId ?: 0L),
            publishMic = !audience,
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one, and the view model is started
        // again with its parameters.
        setIntent(intent)
        startFromIntent(intent)
    }

    companion object {
        private const val MEMBERS_TAG = ""
        private const val HANDS_TAG = ""
    }
}

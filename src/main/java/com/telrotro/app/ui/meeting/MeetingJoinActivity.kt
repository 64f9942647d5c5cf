/*
 * Shows a meeting preview where the user sets mute and auto-join defaults, asks to join, and waits
 * to be admitted. The view model's uiState drives every view, and while it reports waiting a
 * main-looper handler polls the view model every 3000 ms. When enterRoom emits, polling stops and
 * the room screen opens with the current form values plus the join result, clearing the back
 * stack. Polling is also stopped on destroy.
 */
package com.telrotro.app.ui.meeting

import android.os.Handler
import android.os.Looper

import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingJoinBinding
import com.telrotro.app.vm.MeetingJoinViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

class MeetingJoinActivity : ShyBaseActivity<MeetingJoinViewModel, ActivityMeetingJoinBinding>() {
    private val pollHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after each poll, so a single post becomes a loop every 3000 ms that only
     * removeCallbacks ends.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            viewModel.pollWaiting()
            pollHandler.postDelayed(this, 3000)
        }
    }

    private fun startPolling() {
        // Removing first keeps just one loop alive; uiState can report waiting on many emissions,
        // and each would otherwise start another parallel loop.
        pollHandler.removeCallbacks(pollRunnable)
        pollHandler.post(pollRunnable)
    }

    private fun stopPolling() {
        pollHandler.removeCallbacks(pollRunnable)
    }

    override fun initData() {
        viewModel.loadPreview()
    }

    override fun initObserve() {
        collectUiState(this, viewModel.uiState) { state ->
            binding.tvTitle.text = state.title.ifBlank { getString(R.string.meeting_title) }
            binding.tvTime.text = MeetingFormat.displaySchedule(state.startAt)
            binding.tvMeetingNumber.text = MeetingFormat.formatRoomNumberDisplay(state.roomNumber)
            binding.tvNickname.text = state.nickname
            // Writes the switch only when it differs from the state, so a state echo does not
            // reassign a value the user just set.
            if (binding.switchDefaultMute.isChecked != state.defaultMute) {
                binding.switchDefaultMute.isChecked = state.defaultMute
            }
            if (binding.switchAutoJoin.isChecked != state.defaultAutoJoin) {
                binding.switchAutoJoin.isChecked = state.defaultAutoJoin
            }
            binding.tvApply.isVisible = !state.waiting
            binding.llWaiting.isVisible = state.waiting
            // Every emission decides polling; startPolling polls at once, then every 3000 ms, and
            // stopPolling drops any pending run.
            if (state.waiting) startPolling() else stopPolling()
        }
        viewModel.enterRoom.observe(this) { result ->
            stopPolling()
            // Form fields come from uiState as it is when the event arrives, while tokens, URL and
            // member data come from the join result.
            val form = viewModel.uiState.value
            startPage(
                MeetingRoomActivity::class.java,
                bundleOf(
                    H9b2be54f._se_v1("").intern() to form.roomNumber,
                    H9b2be54f._se_v1("").intern() to form.title,
                    H9b2be54f._se_v1("").intern() to form.startAt,
                    H9b2be54f._se_v1("").intern() to result.meetingToken,
                    H9b2be54f._se_v1("").intern() to result.livekitUrl,
                    H9b2be54f._se_v1("").intern() to result.livekitToken,
                    H9b2be54f._se_v1("").intern() to result.member.role,
                    H9b2be54f._se_v1("").intern() to result.member.id,
                    H9b2be54f._se_v1("").intern() to form.defaultMute,
                ),
                clearStack = true,
            )
        }
        viewModel.toast.observe(this) { showToast(it) }
    }

    override fun ActivityMeetingJoinBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.isVisible = true
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_join_title)
        immersiveTitle.submit2.isVisible = false
        // Each missing intent extra becomes an empty string through orEmpty before reaching bind.
        viewModel.bind(
            intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty(),
            intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty(),
            intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty(),
        )
        switchDefaultMute.setOnCheckedChangeListener { _, checked ->
            viewModel.setDefaultMute(checked)
        }
        switchAutoJoin.setOnCheckedChangeListener { _, checked ->
            viewModel.setDefaultAutoJoin(checked)
        }
        tvApply.click { viewModel.applyJoin() }
        // The view model is told to cancel the wait before the screen closes.
        tvCancelWait.click {
            viewModel.cancelWaiting()
            finish()
        }
    }

    override fun onDestroy() {
        // Removes the pending runnable so the handler does not call the view model after this
        // activity is gone.
        stopPolling()
        super.onDestroy()
    }
}

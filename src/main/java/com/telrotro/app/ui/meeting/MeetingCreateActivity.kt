/*
 * Collects a meeting form (title, start time, default mute, auto-join) and submits it through
 * MeetingCreateViewModel, which holds the form state. Each input pushes its value to a view-model
 * setter. initObserve redraws the start-time label and the switches from uiState. When created
 * emits a room, its fields are bundled and MeetingCreatedActivity opens with clearStack set.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import java.util.Calendar
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingCreateBinding
import com.telrotro.app.vm.MeetingCreateViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.DatePickerHelper
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/**
 * 创建会议（表单 → 提交）。
 *
 * - 提交成功跳转「已创建会议」页（[MeetingCreatedActivity]）。
 */
class MeetingCreateActivity : ShyBaseActivity<MeetingCreateViewModel, ActivityMeetingCreateBinding>() {

    override fun initObserve() {
        collectUiState(this, viewModel.uiState){ state ->
            binding.tvStartAt.text = getString(
                R.string.meeting_start_at_value,
                MeetingFormat.formatDateLabel(state.startAtMillis),
                MeetingFormat.formatTimeLabel(state.startAtMillis),
            )
            // When state matches the switch, the switch is left alone. When it differs, the switch
            // is set, which runs the listener from initView and hands the same value back to the
            // view model.
            if (binding.switchDefaultMute.isChecked != state.defaultMute) {
                binding.switchDefaultMute.isChecked = state.defaultMute
            }
            if (binding.switchAutoJoin.isChecked != state.defaultAutoJoin) {
                binding.switchAutoJoin.isChecked = state.defaultAutoJoin
            }
        }
        // Each of the seven room fields is stored as a string under its own StringDecoder key, for
        // MeetingCreatedActivity to read back from its intent.
        viewModel.created.observe(this) { room ->
            startPage(
                MeetingCreatedActivity::class.java,
                clearStack = true,
                bundle = Bundle().apply {
                    putString(StringDecoder._se_v1("").intern(), room.roomNumber)
                    putString(StringDecoder._se_v1("").intern(), room.title)
                    putString(StringDecoder._se_v1("").intern(), room.startAt)
                    putString(StringDecoder._se_v1("").intern(), room.link)
                    putString(StringDecoder._se_v1("").intern(), room.hostUid)
                    putString(StringDecoder._se_v1("").intern(), room.status)
                    putString(StringDecoder._se_v1("").intern(), room.joinMode)
                },
            )
        }
    }

    override fun ActivityMeetingCreateBinding.initView() {
        // The title bar shows the back arrow and a cancel text that only finishes the activity, so
        // the form is dropped without submitting.
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.visibility = View.VISIBLE
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_create_title)
        immersiveTitle.tvTitleBarCancel.visibility = View.VISIBLE
        immersiveTitle.tvTitleBarCancel.setText(R.string.meeting_cancel)
        immersiveTitle.tvTitleBarCancel.click { finish() }

        etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit is pushed, including clearing the field; a null Editable becomes an empty
            // string, so uiState.title follows the field.
            override fun afterTextChanged(s: Editable?) {
                viewModel.setTitle(s?.toString().orEmpty())
            }
        })
        rowStartAt.click { pickStartAt() }

        switchDefaultMute.setOnCheckedChangeListener { _, checked ->
            viewModel.setDefaultMute(checked)
        }
        switchAutoJoin.setOnCheckedChangeListener { _, checked ->
            viewModel.setDefaultAutoJoin(checked)
        }

        tvSubmit.click {
            // The title is checked here, before submit. A title of only spaces, for example "   ",
            // trims to empty and shows the hint toast instead of submitting.
            if (viewModel.uiState.value.title.trim().isEmpty()) {
                getString(R.string.meeting_form_title_hint).showToast()
                return@click
            }
            // The outcome comes back through created, which initObserve turns into navigation.
            viewModel.submit(application)
        }
    }

    private fun pickStartAt() {
        // The picker opens on the start time already in uiState, not on the current time. The
        // picked value goes to setStartAt, and the next uiState emission redraws tvStartAt.
        val cal = Calendar.getInstance().apply { timeInMillis = viewModel.uiState.value.startAtMillis }
        DatePickerHelper.showDateTime(this, cal) { picked -> viewModel.setStartAt(picked) }
    }
}

/*
 * Shows a draggable floating window at the top end corner while a meeting is minimized, and
 * reopens the meeting room when its shrink control is tapped. Each show call builds new view
 * content from MeetingSession's current title and reuses one shared window. restore needs
 * MeetingSession.joinParams: it dismisses the window, clears the minimized flag, then navigates
 * with those parameters.
 */
package com.telrotro.app.ui.meeting

import android.app.Application
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.window.EasyWindow
import com.telrotro.app.R
import com.telrotro.app.databinding.LayoutMeetingFloatBinding
import com.telrotro.shybase.utils.buildOr
import io.openim.android.ouicore.base.BaseApp

/** 可拖动的会议悬浮窗，点击 shrink 返回会议 */
object MeetingFloatWindow {

    /**
     * One window for the whole app; null until the first show and again after dismiss.
     */
    private var easyWindow: EasyWindow<*>? = null

    fun show() {
        val app = BaseApp.inst()
        val binding = LayoutMeetingFloatBinding.inflate(LayoutInflater.from(app))
        bind(binding)

        // Both branches attach the listener because every call inflates a new binding.
        if (easyWindow == null) {
            easyWindow = EasyWindow<EasyWindow<*>>(app as Application)
                .setContentView(binding.root)
                .setGravity(Gravity.END or Gravity.TOP)
                .setDraggable()
            binding.shrink.setOnClickListener { restore() }
        } else {
            easyWindow!!.setContentView(binding.root)
            binding.shrink.setOnClickListener { restore() }
        }
        if (easyWindow?.isShowing != true) {
            easyWindow?.show()
        }
    }

    fun dismiss() {
        easyWindow?.cancel()
        // Clearing the field makes the next show build a new window instead of reusing a cancelled
        // one.
        easyWindow = null
    }

    fun restore() {
        // With no join parameters nothing can be restored, so the window stays visible.
        val p = MeetingSession.joinParams ?: return
        dismiss()
        MeetingSession.minimized = false
        // The new-task flag is needed because navigation() is called without an activity context.
        ARouter.getInstance()
            .buildOr(StringDecoder._se_v1("").intern(), MeetingRoomActivity::class.java)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .withString(StringDecoder._se_v1("").intern(), p.title)
            .withString(StringDecoder._se_v1("").intern(), p.startAt)
            .withString(StringDecoder._se_v1("").intern(), p.roomNumber)
            .withString(StringDecoder._se_v1("").intern(), p.role)
            .withString(StringDecoder._se_v1("").intern(), p.meetingToken)
            .withString(StringDecoder._se_v1("").intern(), p.livekitUrl)
            .withString(StringDecoder._se_v1("").intern(), p.livekitToken)
            .withLong(StringDecoder._se_v1("").intern(), p.memberId)
            .withBoolean(StringDecoder._se_v1("").intern(), !p.publishMic)
            .navigation()
    }

    private fun bind(binding: LayoutMeetingFloatBinding) {
        // A blank session title falls back to the meeting_title string; a title of "Weekly" shows
        // the letter "W".
        val title = MeetingSession.uiState.value.title.ifBlank { BaseApp.inst().getString(R.string.meeting_title) }
        binding.tvLetter.text = title.firstOrNull()?.toString().orEmpty()
        binding.tvTitle.text = title
        binding.tvTips.setText(R.string.meeting_float_label)
    }
}

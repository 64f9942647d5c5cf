/*
 * Shows the details of a just-created meeting and lets the user copy the invite link, share it, or
 * start the meeting. The room is rebuilt lazily from intent string extras, and initView fills the
 * labels from it through MeetingFormat. The title-bar submit2 button opens MeetingJoinActivity
 * with the room's fields. initObserve has nothing to watch.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.view.View
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingCreatedBinding
import com.telrotro.app.vm.MeetingJoinViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.startPage
import apkmanager.stringen.v1.StringDecoder

/**
 * 会议创建成功页。
 *
 * - 标题栏右侧「开始会议」进入会议。
 */
class MeetingCreatedActivity : ShyBaseActivity<MeetingJoinViewModel, ActivityMeetingCreatedBinding>() {

    /**
     * Built on first access, which happens in initView. orEmpty keeps every field non-null, so a
     * missing extra, such as an absent roomNumber, becomes an empty string.
     */
    private val room by lazy {
        MeetingRoom(
            roomNumber = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
            title = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
            startAt = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
            link = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
            hostUid = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
            status = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
            joinMode = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty(),
        )
    }

    override fun initObserve() {
    }

    override fun ActivityMeetingCreatedBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.visibility = View.VISIBLE
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_created_header)
        // submit2 承载「开始会议」
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.meeting_start_meeting)
        // Zeros on all four sides remove any compound drawables. The button is then restyled as a
        // white-text pill, with its minimum height and padding taken from dimension resources.
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        immersiveTitle.submit2.setTextColor(getColor(android.R.color.white))
        immersiveTitle.submit2.setBackgroundResource(R.drawable.bg_meeting_title_start)
        immersiveTitle.submit2.setMinHeight(resources.getDimensionPixelSize(R.dimen.dp_32))
        immersiveTitle.submit2.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_6),
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_6),
        )
        immersiveTitle.submit2.click { enterMeeting() }

        // A blank title, for example only spaces, falls back to the generic meeting title string.
        tvTitle.text = room.title.ifBlank { getString(R.string.meeting_title) }
        tvTime.text = MeetingFormat.displaySchedule(room.startAt)
        tvMeetingNumber.text = MeetingFormat.formatRoomNumberDisplay(room.roomNumber)
        // The link built from the room number wins. The passed-in link is used only when buildLink
        // returns blank. This single value is shown, copied, and matches what enterMeeting
        // forwards.
        val inviteLink = MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link }
        tvLink.text = inviteLink
        // A case-insensitive match on one keyword selects the approval label. Any other value,
        // including an empty one from a missing extra, selects the auto-join label.
        tvJoinMode.text = if (room.joinMode.equals(StringDecoder._se_v1("").intern(), ignoreCase = true))
            getString(R.string.meeting_join_mode_approve_label)
        else
            getString(R.string.meeting_join_mode_auto_label)

        // One lambda is shared by the three click targets, so each of them copies the same
        // resolved invite link.
        val copyLink = { copyTxt(inviteLink, this@MeetingCreatedActivity) }
        tvCopyLink.click { copyLink() }
        llMeetingLink.click { copyLink() }
        ivCopyLinkInline.click { copyLink() }
        // Sharing is handed the whole room rather than the resolved inviteLink.
        tvShare.click { MeetingShareHelper.share(this@MeetingCreatedActivity, room) }
    }

    private fun enterMeeting() {
        // Unlike the create page's navigation, startPage is called here without clearStack. Six
        // fields are forwarded, leaving out status, and the link is resolved the same way as
        // inviteLink.
        startPage(
            MeetingJoinActivity::class.java,
            bundle = Bundle().apply {
                putString(StringDecoder._se_v1("").intern(), room.roomNumber)
                putString(StringDecoder._se_v1("").intern(), room.title)
                putString(StringDecoder._se_v1("").intern(), room.startAt)
                putString(StringDecoder._se_v1("").intern(), MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link })
                putString(StringDecoder._se_v1("").intern(), room.hostUid)
                putString(StringDecoder._se_v1("").intern(), room.joinMode)
            },
        )
    }
}

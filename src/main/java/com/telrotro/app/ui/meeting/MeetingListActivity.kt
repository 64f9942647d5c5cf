/*
 * Shows the user's meetings as one RecyclerView list built from the view model's UI state: a
 * header with create, join and history actions, then either the rooms or an empty placeholder row,
 * then a footer. Rooms are reloaded on every onResume, and each new state replaces the whole model
 * list. Tapping a room, or entering a number in the join dialog, opens MeetingJoinActivity with
 * the room details passed as Bundle extras. Ended rooms show a toast instead.
 */
package com.telrotro.app.ui.meeting

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import apkmanager.stringen.v1.StringDecoder
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingListBinding
import com.telrotro.app.databinding.ItemMeetingCardBinding
import com.telrotro.app.databinding.ItemMeetingListHeaderBinding
import com.telrotro.app.vm.MeetingListViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/** 我的会议列表；无数据时仍可创建/加入 */
class MeetingListActivity : ShyBaseActivity<MeetingListViewModel, ActivityMeetingListBinding>() {

    override fun initObserve() {
        // Each emitted state rebuilds the list from scratch, so the header is always first and the
        // footer always last. The separate empty layout is hidden because emptiness is shown as a
        // list row instead.
        collectUiState(viewModel.uiState) { state ->
            binding.llEmpty.visibility = View.GONE
            binding.rvMeetings.setModels(
                buildList {
                    add(MeetingListHeaderItem)
                    // Example: zero rooms gives three rows (header, empty, footer); two rooms
                    // gives four rows (header, room, room, footer).
                    if (state.rooms.isEmpty()) {
                        add(MeetingListEmptyItem)
                    } else {
                        addAll(state.rooms)
                    }
                    add(MeetingListFooterItem)
                }
            )
        }
    }

    override fun ActivityMeetingListBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.visibility = View.VISIBLE
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_title)
        immersiveTitle.submit2.visibility = View.GONE
        // Each model class registered here maps to one layout, and rows are matched to layouts by
        // the class of their model.
        rvMeetings.linear().setup {
            addType<MeetingListHeaderItem>(R.layout.item_meeting_list_header)
            addType<MeetingListEmptyItem>(R.layout.item_meeting_list_empty)
            addType<MeetingRoom>(R.layout.item_meeting_card)
            addType<MeetingListFooterItem>(R.layout.item_meeting_list_footer)
            onBind {
                // Empty and footer rows get no binding here and show their layouts as inflated.
                when (val model = getModel<Any>()) {
                    is MeetingListHeaderItem -> bindHeader(getBinding())
                    is MeetingRoom -> bindRoom(getBinding(), model)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading in onResume rather than once in initView also refreshes the list each time the
        // user comes back to this screen.
        viewModel.load(application)
    }

    /**
     * Click listeners are set again every time the header row is bound.
     */
    private fun bindHeader(header: ItemMeetingListHeaderBinding) {
        header.cardCreate.click { startPage(MeetingCreateActivity::class.java) }
        header.cardJoin.click { showJoinDialog() }
        header.tvMeetingHistory.click { startPage(MeetingHistoryActivity::class.java) }
    }

    private fun bindRoom(bind: ItemMeetingCardBinding, item: MeetingRoom) {
        // ended is computed once and drives the status text and both visibility toggles, so they
        // always agree.
        val ended = MeetingFormat.isEnded(item.status)
        // A blank title falls back to a label built from the formatted room number.
        bind.tvTitle.text = item.title.ifBlank {
            getString(R.string.meeting_history_room_fmt, MeetingFormat.formatRoomNumberDisplay(item.roomNumber))
        }
        bind.tvTime.text = MeetingFormat.displaySchedule(item.startAt)
        // Ended takes precedence. A status equal to the StringDecoder constant, ignoring case,
        // shows active. Any other status, including unknown values, shows preparing.
        bind.tvStatus.text = when {
            ended -> getString(R.string.meeting_status_ended)
            item.status.equals(StringDecoder._se_v1("").intern(), true) -> getString(R.string.meeting_status_active)
            else -> getString(R.string.meeting_status_preparing)
        }

        // The start button and share icon are both hidden for ended rooms and shown otherwise.
        bind.tvStartMeeting.visibility = if (ended) View.GONE else View.VISIBLE
        bind.ivShare.visibility = if (!ended) View.VISIBLE else View.GONE

        bind.ivShare.click {
            MeetingShareHelper.share(this@MeetingListActivity, item)
        }
        bind.tvStartMeeting.click { openRoom(item) }
        // The card root stays clickable even when the room has ended, which is why openRoom checks
        // the status again.
        bind.root.click { openRoom(item) }
    }

    private fun openRoom(room: MeetingRoom) {
        if (MeetingFormat.isEnded(room.status)) {
            getString(R.string.meeting_ended).showToast()
            return
        }
        startPage(
            MeetingJoinActivity::class.java,
            Bundle().apply {
                putString(StringDecoder._se_v1("").intern(), room.roomNumber)
                putString(StringDecoder._se_v1("").intern(), room.title)
                putString(StringDecoder._se_v1("").intern(), room.startAt)
                // The link built from the room number wins; the stored room.link is used only when
                // that result is blank.
                putString(
                    StringDecoder._se_v1("").intern(),
                    MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link },
                )
                putString(StringDecoder._se_v1("").intern(), room.hostUid)
                putString(StringDecoder._se_v1("").intern(), room.joinMode)
            },
        )
    }

    /**
     * Only the room number is passed, so a room entered by hand reaches the join screen without a
     * title, time, link, host or join mode.
     */
    private fun openRoomByNumber(roomNumber: String) {
        startPage(
            MeetingJoinActivity::class.java,
            Bundle().apply {
                putString(StringDecoder._se_v1("").intern(), roomNumber)
            },
        )
    }

    private fun showJoinDialog() {
        val input = EditText(this).apply {
            hint = getString(R.string.meeting_join_number_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            minLines = 1
            maxLines = 4
            val pad = 48
            // setPadding takes pixel values, so this padding does not scale with screen density.
            setPadding(pad, 32, pad, 32)
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.meeting_list_join_title)
            .setView(input)
            .setPositiveButton(R.string.meeting_apply_join, null)
            .setNegativeButton(R.string.meeting_cancel, null)
            .create()
        // Override the positive button so the dialog stays open on invalid input
        dialog.setOnShowListener {
            // The positive button is fetched inside the show listener because the dialog's buttons
            // are only reachable after it is shown.
            val btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            btn.setOnClickListener {
                val roomNumber = MeetingFormat.resolveJoinRoomNumber(input.text?.toString().orEmpty())
                // A null or blank result leaves the dialog open with a toast. Otherwise the dialog
                // is dismissed before navigating.
                if (roomNumber.isNullOrBlank()) {
                    getString(R.string.meeting_join_input_invalid).showToast()
                    return@setOnClickListener
                }
                dialog.dismiss()
                openRoomByNumber(roomNumber)
            }
        }
        dialog.show()
    }
}

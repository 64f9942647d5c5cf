/*
 * Shows the user's past meetings as a paged card list with pull-to-refresh and load-more, and
 * opens a meeting's join screen from a card. initView sets up the title bar, the empty text, the
 * card binding and a refresh handler that calls viewModel.load with the requested page.
 * initObserve collects the view model's UI state and appends each accepted page to the list. Both
 * sides share lastAppliedRecordsPage: evaluatePageApply checks it before a page is added, and a
 * first-page refresh resets it so page 1 can be applied again.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringDecoder
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingHistoryBinding
import com.telrotro.app.databinding.ItemMeetingCardBinding
import com.telrotro.app.vm.MeetingHistoryViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

class MeetingHistoryActivity : ShyBaseActivity<MeetingHistoryViewModel, ActivityMeetingHistoryBinding>() {

    /**
     * Page number of the last records added to the list, passed to evaluatePageApply so an
     * incoming page is only appended when that check allows it.
     */
    private var lastAppliedRecordsPage = 0

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val list = state.records
            // On failure or missing records, both loading indicators stop, load-more is marked
            // unsuccessful, and the list is left as it was.
            if (state.loadFailed || list == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            val d = evaluatePageApply(lastAppliedRecordsPage, state.recordsPage)
            // A page that is not applied still ends both indicators, so the layout does not stay
            // in a loading state.
            if (!d.shouldApply) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            lastAppliedRecordsPage = d.nextAppliedPage
            // A page size of zero or less falls back to 5.
            val pageSize = state.pageSize.takeIf { it > 0 } ?: 5
            // Example with page size 5 on page 2 with 3 items: a total of 12 gives more pages (12
            // > 10), but a total of 10 gives none because 3 < 5 and 10 is not above 10.
            binding.page.addData(list, hasMore = {
                list.size >= pageSize || (state.total > 0 && state.total > state.recordsPage * pageSize)
            })
        }
    }

    override fun ActivityMeetingHistoryBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.isVisible = true
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_history)
        immersiveTitle.submit2.isVisible = false

        page.onEmpty {
            // Looks up the text inside the empty-state view
            this.findViewById<TextView>(R.id.tvContent).text = getString(R.string.meeting_history_empty)
        }

        // Rows of MeetingHistoryItem use the card layout, and each bind fills the card through
        // bindItem.
        rvHistory.setup {
            addType<MeetingHistoryItem>(R.layout.item_meeting_card)
            onBind {
                val item = getModel<MeetingHistoryItem>()
                val vb = getBinding<ItemMeetingCardBinding>()
                bindItem(vb, item)
            }
        }

        page.onRefresh {
            // An index of 1 or less means a fresh load, so the applied-page marker is reset before
            // the first page is requested; refresh() below starts that first load.
            if (index <= 1) {
                lastAppliedRecordsPage = 0
            }
            viewModel.load(index)
        }.refresh()
    }

    private fun bindItem(vb: ItemMeetingCardBinding, item: MeetingHistoryItem) {
        // The meeting counts as ended when its status matches one decoded constant, ignoring case.
        // A second constant marks it active, and any other status shows as preparing.
        val ended = item.status.equals(StringDecoder._se_v1(""), ignoreCase = true)
        (item.title.takeIf { !it.isNullOrBlank() } ?: item.name).let { name ->
            vb.tvTitle.text = name.ifBlank { getString(R.string.meeting_history_room_fmt, MeetingFormat.formatRoomNumberDisplay(item.roomNumber)) }
        }
        vb.tvTime.text = MeetingFormat.displayHistorySchedule(item)
        vb.tvStatus.text = when {
            ended -> getString(R.string.meeting_status_ended)
            item.status.equals(StringDecoder._se_v1(""), true) -> getString(R.string.meeting_status_active)
            else -> getString(R.string.meeting_status_preparing)
        }
        // Ended meetings hide the start and share buttons.
        vb.tvStartMeeting.isVisible = !ended
        vb.ivShare.isVisible = !ended
        vb.ivShare.click {
            // Sharing uses the title as displayed, so the room-number fallback title is carried
            // into the shared room.
            val room = MeetingFormat.toRoom(item, vb.tvTitle.text.toString())
            MeetingShareHelper.share(this@MeetingHistoryActivity, room)
        }
        // Both the start button and a tap on the whole card go through openRoom, which shows a
        // toast instead of opening an ended meeting.
        vb.tvStartMeeting.click { openRoom(item, ended) }
        vb.root.click { openRoom(item, ended) }
    }

    private fun openRoom(item: MeetingHistoryItem, ended: Boolean) {
        if (ended) {
            showToast(getString(R.string.meeting_ended))
            return
        }
        // The bundle carries the room number, the title or else the name, and the start time,
        // falling back to startedAt and then createdAt. It also carries a link built from the room
        // number, the host uid and the raw status.
        startPage(
            MeetingJoinActivity::class.java,
            Bundle().apply {
                putString(StringDecoder._se_v1(""), item.roomNumber)
                putString(StringDecoder._se_v1(""), item.title.takeIf { !it.isNullOrBlank() } ?: item.name)
                putString(
                    StringDecoder._se_v1(""),
                    item.startTime.takeIf { !it.isNullOrBlank() }
                        ?: item.startedAt.ifBlank { item.createdAt },
                )
                putString(StringDecoder._se_v1(""), MeetingFormat.buildLink(item.roomNumber))
                putString(StringDecoder._se_v1(""), item.hostUid)
                putString(StringDecoder._se_v1(""), item.status)
            }
        )
    }
}

/*
 * Shows a paged list of lucky-wheel win records, filtered by a tab the user picks. initView wires
 * the tabs and the list, then asks the view model for page 1. Each uiState emission goes to
 * initObserve, which restyles the tabs, checks the page against lastAppliedPage through
 * evaluatePageApply and appends the records through page.addData. Every tab click and every
 * first-page refresh sets lastAppliedPage back to 0 before reloading, so the next page 1 is
 * accepted again. Each row's label, colour and logistics button come from resolveStatusUi and
 * isThanksRecord.
 */
package com.telrotro.app.ui.lottery

import android.app.Dialog
import android.graphics.Color
import android.widget.TextView
import androidx.core.view.isVisible
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLuckyWheelRecordsBinding
import com.telrotro.app.databinding.ItemLuckyWheelRecordBinding
import com.telrotro.app.vm.LuckyWheelRecordTab
import com.telrotro.app.vm.LuckyWheelRecordsViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.colorOr
import com.telrotro.shybase.utils.containsNamed
import com.telrotro.shybase.utils.loadImg

/** 中奖记录：顶部 TabBar（全部 / 进行中 / 已完成） + 虚拟奖品 Icon 分页列表。 */
class LuckyWheelRecordsActivity : ShyBaseActivity<LuckyWheelRecordsViewModel, ActivityLuckyWheelRecordsBinding>() {


    /**
     * Number of the last page accepted into the list; 0 means nothing has been applied yet since
     * the last reset.
     */
    private var lastAppliedPage = 0

    private fun colorAccent(): Int = colorOr(H9b2be54f._se_v1("").intern(), Color.RED)

    private fun colorAction(): Int = colorOr(H9b2be54f._se_v1("").intern(), Color.BLUE)

    private fun colorMuted(): Int = colorOr(H9b2be54f._se_v1("").intern(), Color.GRAY)

    override fun ActivityLuckyWheelRecordsBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.lottery_win_records)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            androidx.core.content.ContextCompat.getColor(this@LuckyWheelRecordsActivity, io.openim.android.ouicore.R.color.color_000000),
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            androidx.core.content.ContextCompat.getColor(this@LuckyWheelRecordsActivity, io.openim.android.ouicore.R.color.color_000000),
        )
        setupTabs(this)
        setupList(this)
        viewModel.loadRecords(1)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            updateTabStyle(state.tab)
            // A state with null records carries no list, so only the refresh indicator is stopped
            // and the list stays as it is; the tab style above is still updated.
            val records = state.records ?: run {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // When evaluatePageApply says the incoming page should not be applied, the state is
            // dropped apart from stopping the refresh.
            val decision = evaluatePageApply(lastAppliedPage, state.page)
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedPage = decision.nextAppliedPage
            // The lambda tells the pager whether more pages exist: either the raw page came back
            // full at 20 items, or the total is past page*20. Example: page 2, rawPageSize 15 and
            // total 47 gives 47 > 40, so true; with total 40 it is false.
            binding.page.addData(records) {
                state.rawPageSize >= 20 ||
                    (state.total > 0 && state.total > state.page * 20)
            }
        }
    }

  

    private fun setupTabs(binding: ActivityLuckyWheelRecordsBinding) {
        // Each tab resets the counter before refresh, so the reloaded page 1 for the new filter is
        // not dropped as already applied.
        binding.tabAll.click {
            lastAppliedPage = 0
            viewModel.selectTab(LuckyWheelRecordTab.ALL)
            binding.page.refresh()
        }
        binding.tabInProgress.click {
            lastAppliedPage = 0
            viewModel.selectTab(LuckyWheelRecordTab.IN_PROGRESS)
            binding.page.refresh()
        }
        binding.tabDone.click {
            lastAppliedPage = 0
            viewModel.selectTab(LuckyWheelRecordTab.DONE)
            binding.page.refresh()
        }
    }

    private fun setupList(binding: ActivityLuckyWheelRecordsBinding) {
        binding.page.onEmpty { findViewById<TextView>(R.id.tvContent).text = getString(R.string.lucky_wheel_records_empty) }
        binding.rvRecords.setup {
            addType<BigWheelRecordItem>(R.layout.item_lucky_wheel_record)
            onBind {
                val item = getModel<BigWheelRecordItem>()
                val recordBinding = getBinding<ItemLuckyWheelRecordBinding>()
                // A blank icon URL falls back to the local coin drawable.
                if (item.prizeIcon.isNotBlank()) {
                    recordBinding.ivRecordPrize.loadImg(item.prizeIcon)
                } else {
                    recordBinding.ivRecordPrize.setImageResource(R.drawable.ic_gxt_mall_score_coin)
                }
                recordBinding.tvRecordPrizeName.text = resolvePrizeDisplay(item)
                val statusUi = resolveStatusUi(item)
                // The status text and the action button never show together; whenever showAction
                // is true, the label is hidden and the button takes the status colour.
                recordBinding.tvRecordStatus.isVisible = statusUi.showStatus && !statusUi.showAction
                recordBinding.tvRecordStatus.text = statusUi.label
                recordBinding.tvRecordStatus.setTextColor(statusUi.color)
                recordBinding.btnRecordAction.isVisible = statusUi.showAction
                if (statusUi.showAction) {
                    recordBinding.btnRecordAction.setTextColor(statusUi.color)
                    recordBinding.btnRecordAction.click { showLogisticsDialog() }
                }
                // When winTime is blank, the creation time is shown instead.
                recordBinding.tvRecordTime.text = getString(
                    R.string.lucky_wheel_win_time_fmt,
                    item.winTime.ifBlank { item.createdAt },
                )
            }
        }
        binding.page.onRefresh {
            // An index of 1 or less is a reload from the first page, so the counter is cleared;
            // load-more calls keep it.
            if (index <= 1) lastAppliedPage = 0
            viewModel.loadRecords(index)
        }.autoRefresh()
    }

    private fun resolvePrizeDisplay(item: BigWheelRecordItem): String {
        // The name falls back to reward when prizeName is blank, but one lowercase rewardType with
        // a non-blank reward is shown through the score format string instead.
        val base = item.prizeName.ifBlank { item.reward }
        if (item.rewardType.lowercase() == H9b2be54f._se_v1("").intern() && item.reward.isNotBlank()) {
            return getString(R.string.lucky_wheel_score_prize_fmt, item.reward)
        }
        return base
    }

    /**
     * Checks run in order: thanks records get an empty muted label with showStatus false, so
     * neither label nor button appears; one rewardType always reads as issued; otherwise status 0
     * or 1 is pending shipment, 2 is the logistics action, 3 is received, and any other value is
     * issued.
     */
    private fun resolveStatusUi(item: BigWheelRecordItem): StatusUi {
        if (isThanksRecord(item)) {
            return StatusUi("", colorMuted(), false, showStatus = false)
        }
        val type = item.rewardType.lowercase()
        if (type == H9b2be54f._se_v1("").intern()) {
            return StatusUi(getString(R.string.lucky_wheel_status_issued), colorAccent(), false)
        }
        return when (item.status) {
            0, 1 -> StatusUi(getString(R.string.lucky_wheel_status_pending_ship), colorAccent(), false)
            2 -> StatusUi(getString(R.string.lucky_wheel_view_logistics), colorAction(), true)
            3 -> StatusUi(getString(R.string.lucky_wheel_status_received), colorMuted(), false)
            else -> StatusUi(getString(R.string.lucky_wheel_status_issued), colorAccent(), false)
        }
    }

    private fun isThanksRecord(item: BigWheelRecordItem): Boolean {
        // Any record whose isWinning is not exactly 1 counts as a thanks record, as do two
        // rewardType values and any name that matches either of two strings through containsNamed.
        if (item.isWinning != 1) return true
        val type = item.rewardType.lowercase()
        if (type == H9b2be54f._se_v1("").intern() || type == H9b2be54f._se_v1("").intern()) return true
        val name = item.prizeName.ifBlank { item.reward }
        return name.containsNamed(H9b2be54f._se_v1("").intern()) || name.containsNamed(H9b2be54f._se_v1("").intern())
    }

    private fun showLogisticsDialog() {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_gxt_mall_logistics)
        // The dialog takes 85% of the screen width; for example, 1080 px gives 918 px, and its
        // height wraps the content.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85f).toInt(),
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val ackView = dialog.findViewById<TextView>(R.id.tvLogisticsAcknowledge)
        // The acknowledge text is underlined and closes the dialog when clicked.
        ackView.paintFlags = ackView.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        ackView.click { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Each call styles all three tabs, and only the tab equal to the current one is marked as
     * selected.
     */
    private fun updateTabStyle(tab: LuckyWheelRecordTab) {
        val accent = colorOr(H9b2be54f._se_v1("").intern(), Color.RED)
        val inactive = androidx.core.content.ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_1E1E1E)
        applyTabStyle(accent, inactive, binding.tabAll, tab == LuckyWheelRecordTab.ALL)
        applyTabStyle(accent, inactive, binding.tabInProgress, tab == LuckyWheelRecordTab.IN_PROGRESS)
        applyTabStyle(accent, inactive, binding.tabDone, tab == LuckyWheelRecordTab.DONE)
    }

    private fun applyTabStyle(accent: Int, inactive: Int, view: TextView, selected: Boolean) {
        view.setTextColor(if (selected) accent else inactive)
        // The selected tab gets fake-bold text and the selected background, and the others get a
        // transparent background.
        view.paint.isFakeBoldText = selected
        view.setBackgroundResource(
            if (selected) R.drawable.hz_bg_lucky_wheel_tab_selected else android.R.color.transparent,
        )
    }

    /**
     * The display decision for one record row; showStatus defaults to true and is set to false
     * only for thanks records.
     */
    private data class StatusUi(
        val label: String,
        val color: Int,
        val showAction: Boolean,
        val showStatus: Boolean = true,
    )
}

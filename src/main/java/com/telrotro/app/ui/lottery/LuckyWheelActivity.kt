/*
 * Runs a lucky-wheel screen with eight prize cells placed around a grid. Each UI state from the
 * view model fills in the balance, the chance count, the prize cells, the preview list and the
 * winner broadcast. A spin button calls the view model only after the real-name guard passes. The
 * posted result is held in pendingSpinResult while a timed highlight walks the cells. On the last
 * tick the result is shown as a dialog or a toast and handed back through onSpinAnimationFinished.
 * Every tick runs on one main-thread Handler, which is cleared before each spin and in onDestroy.
 */
package com.telrotro.app.ui.lottery

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLuckyWheelBinding
import com.telrotro.app.databinding.ItemLuckyWheelPreviewRecordBinding
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.LuckyWheelViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.BigWheelPrize
import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

class LuckyWheelActivity :
    ShyBaseActivity<LuckyWheelViewModel, ActivityLuckyWheelBinding>() {

    /**
     * Slot numbers here are the indices of prizeSlotRoots and of the result's prizeIndex, so the
     * walk goes 2 to 4 to 7 and closes from 3 back to 0.
     */
    companion object {
        /** 顺时针盘面格子顺序（从左上开始，沿边顺时针）。 */
        private val clockwiseCellOrder = listOf(0, 1, 2, 4, 7, 6, 5, 3)
    }

    /**
     * Filled in initView in slot order 0 to 7. Each root must contain ivPrizeIcon, tvPrizeName and
     * vPrizeSelected, because bindPrizes and setHighlight look these up by id.
     */
    private var prizeSlotRoots: List<View> = emptyList()

    /**
     * -1 means no cell is highlighted.
     */
    private var highlightIndex = -1

    /**
     * Set when a result arrives and cleared by the final animation tick, so a result is shown and
     * reported only once.
     */
    private var pendingSpinResult: BigWheelSpinResult? = null

    /**
     * Carries every animation tick, so removing its callbacks cancels a spin that is still
     * running.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun initObserve() {
        // Each emission rebinds the whole screen. While spinning is true both spin buttons are
        // disabled, so a second spin cannot start mid-animation.
        collectUiState(viewModel.uiState) { state ->
            binding.tvScoreBalance.text = formatScore(state.scoreBalance)
            binding.tvChanceCount.text = getString(R.string.lucky_wheel_chance_fmt, state.chanceCount)
            bindPrizes(state.prizes)
            bindPreview(state.previewRecords)
            bindBroadcast(state.previewRecords)
            binding.btnSpin.isEnabled = !state.spinning
            binding.btnCenterSpin.isEnabled = !state.spinning
        }

        viewModel.spinResult.observe(this) { result ->
            pendingSpinResult = result
            // Clamping keeps the cycle lookup in range. For example, prizeIndex 9 lands on slot 7.
            startSpinAnimation(result.prizeIndex.coerceIn(0, 7))
        }

        viewModel.spinBlocked.observe(this) { message ->
            if (message.isNotBlank()) {
                showToast(message)
            }
        }
    }

    override fun ActivityLuckyWheelBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.lucky_wheel_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@LuckyWheelActivity, io.openim.android.ouicore.R.color.color_333333),
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@LuckyWheelActivity, io.openim.android.ouicore.R.color.color_333333),
        )
        immersiveTitle.tvTitleBarCancel.apply {
            visibility = View.VISIBLE
            text = getString(R.string.lucky_wheel_activity_rules)
        }
        immersiveTitle.tvTitleBarCancel.setTextColor(
            ContextCompat.getColor(this@LuckyWheelActivity, io.openim.android.ouicore.R.color.color_1E1E1E),
        )
        // The rules text is read from the current uiState when the title is tapped, not when the
        // screen is built.
        immersiveTitle.tvTitleBarCancel.click { showRulesDialog() }

        prizeSlotRoots = listOf(
            prizeSlot0.root,
            prizeSlot1.root,
            prizeSlot2.root,
            prizeSlot3.root,
            prizeSlot4.root,
            prizeSlot5.root,
            prizeSlot6.root,
            prizeSlot7.root,
        )

        rvPreviewRecords.linear().setup {
            addType<BigWheelRecordItem>(R.layout.item_lucky_wheel_preview_record)
            onBind {
                val item = getModel<BigWheelRecordItem>()
                val itemBinding = getBinding<ItemLuckyWheelPreviewRecordBinding>()
                // Falls back to reward when prizeName is blank, and to createdAt when winTime is
                // blank.
                itemBinding.tvPreviewPrize.text = item.prizeName.ifBlank { item.reward }
                itemBinding.tvPreviewTime.text = item.winTime.ifBlank { item.createdAt }
            }
        }

        tvScoreDetail.click {
            startPage(GxtScoreDetailActivity::class.java)
        }
        // Both spin buttons share the same path: guard check, then spin.
        btnCenterSpin.click {
            if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@LuckyWheelActivity)) return@click
            viewModel.spin()
        }
        btnSpin.click {
            if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@LuckyWheelActivity)) return@click
            viewModel.spin()
        }
        btnViewAllRecords.click {
            startPage(LuckyWheelRecordsActivity::class.java)
        }

        // Data is loaded only after verification passes. If verification fails, the screen closes.
        RealNameVerificationGuard.ensureVerified(
            this@LuckyWheelActivity,
            { viewModel.load() },
            { finish() },
        )
    }

    /**
     * Prizes past the eighth are ignored. With fewer than eight prizes, the extra cells are
     * blanked, which also clears stale icons from an earlier state.
     */
    private fun bindPrizes(prizes: List<BigWheelPrize>) {
        prizeSlotRoots.forEachIndexed { index, root ->
            val prize = prizes.getOrNull(index)
            val icon = root.findViewById<ImageView>(R.id.ivPrizeIcon)
            val name = root.findViewById<TextView>(R.id.tvPrizeName)
            if (prize == null) {
                icon.setImageDrawable(null)
                name.text = ""
                return@forEachIndexed
            }
            if (prize.prizeIcon.isBlank()) {
                icon.setImageResource(R.drawable.ic_gxt_mall_score_coin)
            } else {
                icon.loadImg(prize.prizeIcon)
            }
            name.text = prize.prizeName.ifBlank { prize.reward }
        }
    }

    private fun bindPreview(records: List<BigWheelRecordItem>) {
        val hasRecords = records.isNotEmpty()
        // The list and the empty hint are toggled opposite each other, so exactly one of them is
        // visible.
        binding.rvPreviewRecords.visibility = if (hasRecords) View.VISIBLE else View.GONE
        binding.tvPreviewEmpty.visibility = if (hasRecords) View.GONE else View.VISIBLE
        (binding.rvPreviewRecords.adapter as? BindingAdapter)?.setModels(records)
    }

    private fun bindBroadcast(records: List<BigWheelRecordItem>) {
        // Only the first record with isWinning == 1 is broadcast. With no such record the bar is
        // hidden.
        val winning = records.firstOrNull { it.isWinning == 1 }
        if (winning == null) {
            binding.llBroadcast.visibility = View.GONE
            return
        }
        binding.llBroadcast.visibility = View.VISIBLE
        val maskedUid = maskUid(winning.uid)
        val prize = winning.prizeName.ifBlank { winning.reward }
        binding.tvBroadcast.text = getString(R.string.lucky_wheel_broadcast_fmt, maskedUid, prize)
        // A TextView must be selected for marquee ellipsizing to scroll.
        binding.tvBroadcast.isSelected = true
    }

    /**
     * Whole values print without a fraction, so 120.0 becomes "120". Other values go through
     * DecimalFormat.
     */
    private fun formatScore(value: Double): String =
        if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat(H9b2be54f._se_v1("").intern()).format(value)
        }

    /**
     * When the uid has seven or more digits, only those digits are used: "u12345678" gives "123",
     * the mask, then "5678". A uid of four characters or fewer, such as "ab12", is returned
     * unmasked. "abc123" has only three digits, so it becomes "ab", the mask, then "23".
     */
    private fun maskUid(uid: String): String {
        val digits = uid.filter { it.isDigit() }
        val mask = H9b2be54f._se_v1("").intern()
        if (digits.length >= 7) {
            return digits.take(3) + mask + digits.takeLast(4)
        }
        if (uid.length <= 4) return uid
        return uid.take(2) + mask + uid.takeLast(2)
    }

    private fun startSpinAnimation(targetIndex: Int) {
        mainHandler.removeCallbacksAndMessages(null)
        highlightIndex = -1
        val cycle = clockwiseCellOrder
        // highlightIndex was just reset to -1, and coercing to 0 finds cell 0 at position 0, so
        // each spin starts from the top-left cell.
        val startPos = cycle.indexOf(highlightIndex.coerceAtLeast(0)).coerceAtLeast(0)
        val targetPos = cycle.indexOf(targetIndex).coerceAtLeast(0)
        // Adds three full laps before the target. For target 7, targetPos is 4 and steps is (4 +
        // 8) % 8 + 24 = 28. Ticks for step 0 to 28 then end on cycle[4], which is 7.
        val steps = ((targetPos - startPos + cycle.size) % cycle.size) + cycle.size * 3
        var step = 0

        fun tick() {
            val cell = cycle[(startPos + step) % cycle.size]
            setHighlight(cell)
            step++
            if (step > steps) {
                setHighlight(targetIndex)
                // When no result is pending, the animation just stops with the target highlighted.
                val result = pendingSpinResult ?: return
                pendingSpinResult = null
                showSpinResult(result)
                // Called after the dialog or toast appears, so the view model learns that the
                // animation has finished.
                viewModel.onSpinAnimationFinished(result)
                return
            }
            // Each tick waits 12 ms longer to slow the spin down: 72 ms after the first tick,
            // reaching the 220 ms cap from step 14 (60 + 168 = 228).
            val delay = (60L + step * 12L).coerceAtMost(220L)
            mainHandler.postDelayed({ tick() }, delay)
        }
        tick()
    }

    /**
     * Loops over every slot, so at most one selection marker is visible.
     */
    private fun setHighlight(index: Int) {
        highlightIndex = index
        prizeSlotRoots.forEachIndexed { slotIndex, root ->
            root.findViewById<View>(R.id.vPrizeSelected).isVisible = slotIndex == index
        }
    }

    private fun showSpinResult(result: BigWheelSpinResult) {
        if (result.isWinning) {
            LuckyWheelWinDialog(this, result).show()
        } else {
            showToast(getString(R.string.lucky_wheel_thanks))
        }
    }

    private fun showRulesDialog() {
        val state = viewModel.uiState.value
        // Uses the placeholder string when there is no activity or its content is blank.
        val content = state.activity?.content.orEmpty().ifBlank {
            getString(R.string.lucky_wheel_rules_empty)
        }
        Dialog(this, io.openim.android.ouicore.R.style.common_dialog).apply {
            setContentView(R.layout.dialog_lucky_wheel_rule)
            // The dialog is 85% of the screen width, and its height wraps the rule text.
            window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.85f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            findViewById<TextView>(R.id.tvRuleContent).text = content
            findViewById<View>(R.id.ivRuleClose).click { dismiss() }
        }.show()
    }

    override fun onDestroy() {
        // Stops pending ticks, so none touch the views or call the view model after the activity
        // is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

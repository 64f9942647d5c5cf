/*
 * Shows the daily sign-in page: a summary header, a month calendar or seven-day strip of sign-in
 * cells, a paged list of past sign-in records, and dialogs for level rules, reward rules and
 * sign-in results. Boolean resources, each read once on first use, switch between a GXT-style
 * layout and a classic one and choose which amounts and texts appear. setupSignPage wires the
 * views once per view lifecycle and then asks SignViewModel to load. initObserve passes each
 * loaded uiState to bindSignInfo, which fills the header, hands the calendar to renderSignTrack,
 * and sets the record list and sign button. Taps on a day cell or the sign button, behind the
 * real-name check, call signIn or makeupSign, and each signResult then drives showSuccessDialog.
 */
package com.telrotro.app.ui.sign

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityDailySignBinding
import com.telrotro.app.databinding.ItemSignDayBinding
import com.telrotro.app.databinding.ItemSignDayGxtBinding
import com.telrotro.app.databinding.ItemSignRecordBinding
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.SignViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.SignRecordDay
import com.telrotro.shybase.model.SignRecordItem
import com.telrotro.shybase.model.SignResult
import com.telrotro.shybase.model.SignSummary
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The base class supplies viewModel and binding; this class fills in its initView and initObserve
 * hooks.
 */
class DailySignFragment :
    ShyBaseFragment<SignViewModel, ActivityDailySignBinding>() {

    companion object {
        private const val ARG_MAIN_TAB = ""
        private const val REWARD_RULE_TITLE_TAG = ""

        /**
         * Stores isMainTab in the arguments under the key produced by H9b2be54f._se_v1, and
         * isMainTab() reads it back through the same expression. The flag decides whether the back
         * arrow shows and whether a failed verification closes the host activity.
         */
        fun newInstance(isMainTab: Boolean): DailySignFragment {
            val f = DailySignFragment()
            f.arguments = Bundle().apply { putBoolean(H9b2be54f._se_v1("").intern(), isMainTab) }
            return f
        }
    }

    /**
     * Every feature flag below is a lazy delegate because resources needs an attached context.
     * Each flag is read on its first use and then cached for the life of this fragment instance.
     */
    private val useGxtStyle by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_gxt_style)
    }

    private val useHzDesign by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_hz_design)
    }

    private val monthCountUseTotalDay by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_month_count_use_total_day)
    }

    private val showRewardRuleEntry by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_reward_rule)
    }

    private val topUseReceivedAmount by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_top_received_amount)
    }

    private val calendarRewardUseCash by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_calendar_reward_cash)
    }

    private val calendarMakeupEnabled by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_calendar_makeup)
    }

    private val showLevelCard by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_show_level_card)
    }

    private val recordUseCashAccountText by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_cash_account_text)
    }

    private val recordUseCashRewardOnly by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_cash_reward_only)
    }

    private val recordUseCombinedReward by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_combined_reward)
    }

    private val successUseCashReward by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_cash_reward)
    }

    private val successUseSignPageTip by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_sign_page_tip)
    }

    private val successUseScoreCashSubsidy by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_score_cash_subsidy)
    }

    private val successUseEnvelope by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_envelope)
    }

    private val successAllowOverflow by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_overflow)
    }

    private val continueShowGoldBalance by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_continue_gold_balance)
    }

    /**
     * Holds the level-rule dialog only while it is open, so that each new uiState can refresh its
     * text. The dismiss listener and onDestroyView clear it.
     */
    private var ruleDialog: Dialog? = null

    /**
     * Does nothing when no rule dialog is open, so initObserve can call it on every state
     * emission.
     */
    private fun bindRuleDialogContent(dialog: Dialog?) {
        dialog?.findViewById<TextView>(R.id.tvSignRuleContent)?.text = buildLevelRuleText()
    }

    /**
     * Fills the header, calendar, record list and sign button from one SignInfo. It runs on each
     * uiState emission whose pageStatus is 1, so every view it touches must be set on every call
     * and not only the first.
     */
    private fun bindSignInfo(info: SignInfo) {
        // Kept so that showRewardRuleDialog shows the text from the latest load, even when the
        // dialog is opened later.
        rewardRuleContent = info.summary.activityContent
        // The GXT branch writes to optional views and tvContinueDays. The classic branch writes
        // the separate continue, total, bond and score views.
        if (useGxtStyle) {
            findOptionalTextView(R.id.tvTopReceived)?.text =
                if (useHzDesign) {
                    getString(
                        R.string.daily_sign_hz_my_score,
                        formatRewardAmount(info.summary.scoreBalance),
                    )
                } else {
                    formatCombinedReward(info.summary.totalScore, info.summary.totalEquityAward)
                }
            // tvContinueDays shows either the score balance or a day count, never both. With
            // monthCountUseTotalDay the day count is totalDays, otherwise continuousDays.
            if (continueShowGoldBalance) {
                bindContinueGoldBalance(info.summary.scoreBalance)
            } else {
                val displayDays = if (monthCountUseTotalDay) {
                    info.summary.totalDays
                } else {
                    info.summary.continuousDays
                }
                bindGxtContinueDays(displayDays)
            }
        } else {
            binding.tvContinueDays.text = getString(R.string.daily_sign_continue_days_fmt, info.summary.continuousDays)
            binding.tvTotalDays.text = getString(R.string.daily_sign_total_days_fmt, info.summary.totalDays)
            // toInt truncates, so a bondBalance of 12.9 shows as 12.
            binding.tvBondBalance.text = info.summary.bondBalance.toInt().toString()
            binding.tvScoreBalance.text = String.format(H9b2be54f._se_v1("").intern(), info.summary.scoreBalance)
            // Looked up by id with a nullable result because not every layout variant contains
            // tvTopScore or tvTopAmountLabel. The value and its label are switched together by
            // topUseReceivedAmount so they always match.
            binding.root.findViewById<TextView?>(R.id.tvTopScore)?.text =
                String.format(
                    H9b2be54f._se_v1("").intern(),
                    if (topUseReceivedAmount) info.summary.totalBalanceAward else info.summary.scoreBalance,
                )
            binding.root.findViewById<TextView?>(R.id.tvTopAmountLabel)?.setText(
                if (topUseReceivedAmount) R.string.daily_sign_top_received else R.string.daily_sign_top_score_balance,
            )
        }
        // Runs before the record list is set. The calendar depends only on summary and
        // calendarDays, not on the records.
        renderSignTrack(info.summary, info.calendarDays)
        // The list and the empty-text view are toggled as opposites, so an empty records list
        // shows only tvRecordEmpty.
        val hasRecords = info.records.isNotEmpty()
        binding.rvSignRecords.bindingAdapter.models = info.records
        binding.rvSignRecords.isVisible = hasRecords
        binding.tvRecordEmpty.isVisible = !hasRecords
        // When already signed today, the button is disabled, dimmed to 60% alpha and relabelled.
        // markSignedSuccess applies the same state right after a successful sign-in, before the
        // reload arrives.
        val signedToday = info.summary.signedToday
        binding.tvSignNow.isEnabled = !signedToday
        binding.tvSignNow.alpha = if (signedToday) 0.6f else 1f
        binding.tvSignNow.setText(
            if (signedToday) R.string.daily_sign_done_today else R.string.daily_sign_go_now
        )
    }

    /**
     * A null or blank picture clears the image, so a badge from an earlier state does not linger.
     */
    private fun bindLevelBadge(detailPic: String?) {
        if (!detailPic.isNullOrBlank()) {
            binding.ivLevelBadge.loadImg(
                detailPic,
            )
        } else {
            binding.ivLevelBadge.setImageDrawable(null)
        }
    }

    /**
     * A blank levelName falls back to a fixed prefix joined with the numeric level.
     */
    private fun displayName(info: UserLevelInfo): String =
        info.levelName.ifBlank { H9b2be54f._se_v1("").intern() + info.level }

    /**
     * Whole numbers drop the fraction: 5.0 gives "5". Other values go through String.format with
     * the pattern from H9b2be54f._se_v1, so 2.5 is formatted by that pattern.
     */
    private fun formatRewardAmount(amount: Double): String =
        if (amount % 1.0 == 0.0) {
            amount.toInt().toString()
        } else {
            String.format(H9b2be54f._se_v1("").intern(), amount)
        }

    /**
     * Only positive parts are included: score 10 with equity 0 yields one entry with the score
     * unit. When both are zero or negative, the joined text is blank and the ifBlank fallback
     * string is returned.
     */
    private fun formatCombinedReward(score: Double, equity: Double): String {
        val prefix = H9b2be54f._se_v1("").intern()
        return buildList {
            if (score > 0) add("$prefix${formatRewardAmount(score)}${getString(R.string.daily_sign_score_unit)}")
            if (equity > 0) add("$prefix${formatRewardAmount(equity)}${getString(R.string.daily_sign_cash_unit)}")
        }.joinToString(H9b2be54f._se_v1("").intern()).ifBlank { H9b2be54f._se_v1("").intern() }
    }

    private fun formatCombinedRecordReward(item: SignRecordItem): String =
        formatCombinedReward(item.scoreAmount, item.bondAmount)

    /**
     * Salary wins whenever it is positive; for salary 0 and bond 2 the result is 2.
     */
    private fun cashRewardAmount(salary: Double, bond: Double): Double =
        if (salary > 0) salary else bond

    /**
     * Colours only the first occurrence of the formatted amount inside the full template text. If
     * indexOf finds no match, the plain text is shown without a span.
     */
    private fun bindContinueGoldBalance(scoreBalance: Double) {
        val amountText = formatRewardAmount(scoreBalance)
        val fullText = getString(R.string.daily_sign_my_gold_fmt, amountText)
        val span = SpannableString(fullText)
        val start = fullText.indexOf(amountText)
        if (start >= 0) {
            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.daily_sign_gxt_continue_highlight,
                    ),
                ),
                start,
                start + amountText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.tvContinueDays.text = span
    }

    /**
     * Builds prefix, separator, number, separator, suffix, and highlights the first place the
     * number appears. For days 7 the span covers one character at the position where "7" first
     * occurs in the text.
     */
    private fun bindGxtContinueDays(days: Int) {
        val prefix = getString(R.string.daily_sign_gxt_month_continue_prefix)
        val suffix = getString(R.string.daily_sign_gxt_month_continue_suffix)
        val daysText = days.toString()
        val separator = H9b2be54f._se_v1("").intern()
        val fullText = "$prefix$separator$daysText$separator$suffix"
        val span = SpannableString(fullText)
        val start = fullText.indexOf(daysText)
        if (start >= 0) {
            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.daily_sign_gxt_continue_highlight,
                    ),
                ),
                start,
                start + daysText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.tvContinueDays.text = span
    }

    /**
     * A userNum of 0 or below selects the fixed no-upgrade text instead of the formatted count.
     */
    private fun upgradeText(info: UserLevelInfo): String =
        if (info.userNum > 0) {
            getString(R.string.daily_sign_level_upgrade_fmt, info.userNum)
        } else {
            getString(R.string.daily_sign_level_upgrade_none)
        }

    /**
     * Only indices 1 to 10 map to fixed strings; any other index, such as 11 or 0, falls back to
     * its decimal digits.
     */
    private fun toChineseOrdinal(index: Int): String =
        when (index) {
            1 -> H9b2be54f._se_v1("").intern()
            2 -> H9b2be54f._se_v1("").intern()
            3 -> H9b2be54f._se_v1("").intern()
            4 -> H9b2be54f._se_v1("").intern()
            5 -> H9b2be54f._se_v1("").intern()
            6 -> H9b2be54f._se_v1("").intern()
            7 -> H9b2be54f._se_v1("").intern()
            8 -> H9b2be54f._se_v1("").intern()
            9 -> H9b2be54f._se_v1("").intern()
            10 -> H9b2be54f._se_v1("").intern()
            else -> index.toString()
        }

    /**
     * Reads the level list from the current uiState, so the text changes once fetchVipLevelList
     * delivers. Until then the list is empty and the loading text is shown.
     */
    private fun buildLevelRuleText(): String {
        val levelList = viewModel.uiState.value.vipLevelList
        if (levelList.isEmpty()) {
            return getString(R.string.daily_sign_level_rule_loading)
        }
        // Levels with userNum above 0 are preferred. If none qualify, the full list is used
        // instead, so the dialog is never empty once any level is loaded. The result is sorted by
        // level before numbering.
        val displayList = levelList
            .filter { it.userNum > 0 }
            .ifEmpty { levelList }
            .sortedBy { it.level }
        // Numbering starts at 1: the lowest displayed level gets toChineseOrdinal(1).
        return displayList.mapIndexed { index, info ->
            getString(
                R.string.daily_sign_level_rule_item_fmt,
                toChineseOrdinal(index + 1),
                displayName(info),
                upgradeText(info),
            )
        }.joinToString(H9b2be54f._se_v1("").intern())
    }

    /**
     * Set true at the end of setupSignPage and reset in onDestroyView, so setup runs once per view
     * even when both the verification callback and initView reach it.
     */
    private var signPageReady = false
    /**
     * Bindings of the cells currently in llSignTrack, in cell order. rebuildCalendarViews fills
     * one list depending on useGxtStyle, and the render loops index into it.
     */
    private val signDayViews = ArrayList<ItemSignDayBinding>()
    private val signDayGxtViews = ArrayList<ItemSignDayGxtBinding>()
    /**
     * Starts at the current moment and is shifted one month at a time by the prev and next arrows.
     * It feeds the month label, the fetchSignCalendar argument and the current-month check in the
     * GXT calendar.
     */
    private val calendarMonth = Calendar.getInstance()
    private var rewardRuleContent = ""

    /**
     * A new formatter is built on each call. The result is compared as a string with the first ten
     * characters of each calendar date.
     */
    private fun currentDate(): String =
        SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault()).format(Date())

    /**
     * The same string is sent to fetchSignCalendar and used as a startsWith prefix when dimming
     * days outside the shown month.
     */
    private fun formatCalendarMonth(): String =
        SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault()).format(calendarMonth.time)

    /**
     * Calendar.MONTH is zero-based, so March is 2 and is shown as 3.
     */
    private fun updateCalendarMonthText() {
        val year = calendarMonth.get(Calendar.YEAR)
        val month = calendarMonth.get(Calendar.MONTH) + 1
        binding.tvCalendarMonth.text = getString(R.string.daily_sign_calendar_month_fmt, year, month)
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(3) is 8.25 + 0.5 = 8.75, truncated to 8.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * An id of 0 returns null without a lookup. Otherwise findViewById may still return null when
     * the inflated layout lacks that view.
     */
    private fun findOptionalTextView(viewId: Int): TextView? =
        if (viewId == 0) null else binding.root.findViewById(viewId)

    /**
     * Uses the same flag to pick both the amount, today's cash or today's score, and its unit
     * string, so they always agree. The extra prefix is added only when includePlusPrefix is true.
     */
    private fun formatCalendarReward(summary: SignSummary, includePlusPrefix: Boolean): String {
        val reward = if (calendarRewardUseCash) summary.todayBalanceAward else summary.todayScore
        val unit = getString(
            if (calendarRewardUseCash) R.string.daily_sign_cash_unit else R.string.daily_sign_score_unit
        )
        val prefix = if (includePlusPrefix) H9b2be54f._se_v1("").intern() else ""
        return "$prefix${formatRewardAmount(reward)}$unit"
    }

    private fun markSignedSuccess() {
        binding.tvSignNow.isEnabled = false
        binding.tvSignNow.alpha = 0.6f
        binding.tvSignNow.text = getString(R.string.daily_sign_done_today)
    }

    /**
     * Flags are checked in a fixed order: successUseScoreCashSubsidy wins over
     * successUseCashReward, which wins over useGxtStyle. The last branch shows bond and score as
     * truncated integers plus the salary through a format pattern.
     */
    private fun formatSuccessReward(result: SignResult): String =
        when {
            successUseScoreCashSubsidy ->
                formatScoreCashSubsidyReward(result)
            successUseCashReward ->
                getString(
                    R.string.daily_sign_reward_combined_cash_fmt,
                    formatRewardAmount(cashRewardAmount(result.salaryAmount, result.bondAmount))
                )
            useGxtStyle ->
                formatCombinedReward(result.scoreAmount, result.bondAmount)
            else ->
                getString(
                    R.string.daily_sign_reward_combined_full_fmt,
                    result.bondAmount.toInt(),
                    result.scoreAmount.toInt(),
                    String.format(H9b2be54f._se_v1("").intern(), result.salaryAmount)
                )
        }

    /**
     * Lists only the positive parts among score, cash and subsidy, in that order. When none is
     * positive, the ifBlank fallback is returned.
     */
    private fun formatScoreCashSubsidyReward(result: SignResult): String =
        buildList {
            if (result.scoreAmount > 0) {
                add(getString(R.string.daily_sign_success_score_fmt, formatRewardAmount(result.scoreAmount)))
            }
            if (result.salaryAmount > 0) {
                add(getString(R.string.daily_sign_success_cash_fmt, formatRewardAmount(result.salaryAmount)))
            }
            if (result.depositAward > 0) {
                add(getString(R.string.daily_sign_success_subsidy_fmt, formatRewardAmount(result.depositAward)))
            }
        }.joinToString(H9b2be54f._se_v1("").intern()).ifBlank { H9b2be54f._se_v1("").intern() }

    /**
     * Counts silver and gold counts too, even though no success text shows them. A result with
     * only gold still opens the dialog rather than the toast.
     */
    private fun hasReward(result: SignResult): Boolean =
        result.bondAmount > 0 ||
            result.scoreAmount > 0 ||
            result.salaryAmount > 0 ||
            result.depositAward > 0 ||
            result.silverCount > 0 ||
            result.goldCount > 0

    /**
     * Sets the baseline look (no tag background, no padding, orange text). After this, only the
     * today-unsigned branch adds the tag background and padding.
     */
    private fun resetGxtDayStatusStyle(item: ItemSignDayGxtBinding) {
        item.tvDayStatus.background = null
        item.tvDayStatus.setPadding(0, 0, 0, 0)
        item.tvDayStatus.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_accent_orange),
        )
    }

    // 以周一为第一列，计算首日之前需要留出的空白格数
    private fun calendarLeadingBlankCount(date: String): Int =
        runCatching {
            val sdf = SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault())
            // Only the first ten characters are parsed. A null parse falls back to today, and any
            // exception falls back to 0 blanks through getOrDefault.
            val d = sdf.parse(date.take(10)) ?: Date()
            val cal = Calendar.getInstance().apply { time = d }
            // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. So Monday gives (2 + 5) % 7 = 0,
            // Wednesday gives 2 and Sunday gives 6 blanks.
            val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
            (dayOfWeek + 5) % 7
        }.getOrDefault(0)

    /**
     * Discards all cell views and bindings and inflates new ones. Every render starts from freshly
     * inflated cells, with no state carried over from the last month.
     */
    private fun rebuildCalendarViews(dayCount: Int) {
        signDayViews.clear()
        signDayGxtViews.clear()
        binding.llSignTrack.removeAllViews()
        // A count of 0 or less leaves the track empty with both binding lists cleared, which is
        // how the empty and GXT-no-data cases hide the calendar.
        if (dayCount <= 0) return
        // Rounds up to whole weeks: 30 cells give (30 + 6) / 7 = 5 rows of 7.
        val rowCount = ((dayCount + 6) / 7).coerceAtLeast(1)
        repeat(rowCount) { rowIndex ->
            val row = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.llSignTrack.addView(row)
            repeat(7) { colIndex ->
                val actualIndex = rowIndex * 7 + colIndex
                if (useGxtStyle) {
                    val item = ItemSignDayGxtBinding.inflate(layoutInflater, row, false)
                    // Zero width with weight 1 splits each row into seven equal columns.
                    item.root.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    // Cells at or beyond dayCount are hidden. The render methods always pass a
                    // multiple of 7, so with them every cell starts visible.
                    item.root.isVisible = actualIndex < dayCount
                    row.addView(item.root)
                    signDayGxtViews.add(item)
                } else {
                    val item = ItemSignDayBinding.inflate(layoutInflater, row, false)
                    item.root.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    item.root.isVisible = actualIndex < dayCount
                    row.addView(item.root)
                    signDayViews.add(item)
                }
            }
        }
    }

    /**
     * Lays out the chosen month Monday-first, then styles and wires each cell by its sign state.
     * Cells map to days by index minus leadingBlanks.
     */
    private fun renderGxtCalendarTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        val today = currentDate()
        val month = formatCalendarMonth()
        // Sorted by the date string, then by day number, so cell order follows calendar order
        // whatever order the server sends.
        val sortedDays = calendarDays.sortedWith(compareBy<SignRecordDay> { it.date }.thenBy { it.day })
        // Only the first sorted day sets the offset, and the days after it fill the following
        // cells in order.
        val leadingBlanks = sortedDays.firstOrNull()?.date?.let { calendarLeadingBlankCount(it) } ?: 0
        val totalCells = leadingBlanks + sortedDays.size
        // Pads up to whole weeks, with at least one week. A month starting on Wednesday with 31
        // days gives 2 + 31 = 33 cells, rounded up to 35.
        val fullCellCount = ((totalCells + 6) / 7 * 7).coerceAtLeast(7)
        rebuildCalendarViews(fullCellCount)
        // Cells before the first day and after the last day have no SignRecordDay and are blanked.
        signDayGxtViews.forEachIndexed { index, item ->
            val calendarIndex = index - leadingBlanks
            val calendarDay = sortedDays.getOrNull(calendarIndex)
            if (calendarDay == null) {
                // 首日之前或末尾的占位格：清空内容并隐藏，但保留占位
                item.tvDayNumber.text = ""
                resetGxtDayStatusStyle(item)
                item.tvDayStatus.text = ""
                item.flDayCircle.background = null
                item.root.alpha = 1f
                // INVISIBLE rather than GONE keeps the weighted slot, so the other columns stay
                // aligned under the week header.
                item.root.visibility = View.INVISIBLE
                return@forEachIndexed
            }
            item.root.isVisible = true
            val date = calendarDay.date.take(10)
            // Only isSign equal to 1 counts as signed; any other value is treated as not signed.
            val signed = calendarDay.isSign == 1
            val isToday = date == today
            // Past and today are decided by lexical string comparison with currentDate(). A blank
            // date is never past, never today and counts as current month.
            val isPast = date.isNotBlank() && date < today
            val canMakeup = calendarMakeupEnabled && !signed && isPast
            val isCurrentMonth = date.isBlank() || date.startsWith(month)
            // A day number of 0 or below is shown as empty text.
            item.tvDayNumber.text = calendarDay.day.takeIf { it > 0 }?.toString().orEmpty()
            // Days whose date does not start with the shown month are drawn at 30% alpha.
            item.root.alpha = if (isCurrentMonth) 1f else 0.3f
            resetGxtDayStatusStyle(item)
            // Branch order matters. An unsigned today wins first. Then signed days, or today when
            // the summary says signed. Then missed days open for make-up, then other past days.
            // Anything left, such as future days, gets a transparent background and no status.
            when {
                isToday && !summary.signedToday -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_today)
                    item.tvDayNumber.setTextColor(Color.WHITE)
                    item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_today)
                    item.tvDayStatus.setTextColor(Color.WHITE)
                    item.tvDayStatus.setBackgroundResource(R.drawable.bg_sign_day_gxt_today_tag)
                    val horizontalPadding = dp(3)
                    item.tvDayStatus.setPadding(horizontalPadding, 0, horizontalPadding, 0)
                }
                signed || (isToday && summary.signedToday) -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_signed)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary),
                    )
                    item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_signed)
                    item.tvDayStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_accent_orange),
                    )
                }
                canMakeup -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_missed)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary),
                    )
                    item.tvDayStatus.text = getString(R.string.daily_sign_makeup)
                    item.tvDayStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_accent_orange),
                    )
                }
                isPast -> {
                    // 过去且未签到的日期显示灰底“未签到”
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_missed)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary),
                    )
                    item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_unsigned)
                    item.tvDayStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary),
                    )
                }
                else -> {
                    item.flDayCircle.setBackgroundColor(Color.TRANSPARENT)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary),
                    )
                    item.tvDayStatus.text = ""
                }
            }
            // The listener captures the values of this render. Only a make-up day or an unsigned
            // today reacts to a tap, and each first passes the real-name check, which returns
            // early after showing its toast.
            item.root.click {
                when {
                    canMakeup -> {
                        if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                        viewModel.makeupSign(date)
                    }
                    isToday && !summary.signedToday -> {
                        if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                        viewModel.signIn()
                    }
                }
            }
        }
    }

    /**
     * Classic calendar: same Monday-first layout and cell count as the GXT version, but each cell
     * shows an icon and a reward or status line instead of a circle and tag.
     */
    private fun renderCalendarTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        val today = currentDate()
        val sortedDays = calendarDays.sortedWith(compareBy<SignRecordDay> { it.date }.thenBy { it.day })
        val leadingBlanks = sortedDays.firstOrNull()?.date?.let { calendarLeadingBlankCount(it) } ?: 0
        val totalCells = leadingBlanks + sortedDays.size
        val fullCellCount = ((totalCells + 6) / 7 * 7).coerceAtLeast(7)
        rebuildCalendarViews(fullCellCount)
        // The reward text is computed once and shown on every signed cell, so all signed days
        // display today's reward amount.
        val rewardText = formatCalendarReward(summary, includePlusPrefix = true)
        signDayViews.forEachIndexed { index, item ->
            val calendarIndex = index - leadingBlanks
            val day = sortedDays.getOrNull(calendarIndex)
            item.root.visibility = if (day == null) View.INVISIBLE else View.VISIBLE
            val signed = day?.isSign == 1
            val date = day?.date?.take(10).orEmpty()
            val isToday = date == today
            // Make-up needs the flag, a real day, not signed, and a non-blank date before today.
            val canMakeup = calendarMakeupEnabled && day != null && !signed && date.isNotBlank() && date < today
            val isFuture = day != null && date.isNotBlank() && date > today
            // Unlike the GXT calendar, the signed icon is checked first here, then make-up, then
            // an unsigned today.
            val iconRes = when {
                signed -> R.drawable.ic_sign_day_signed
                canMakeup -> R.drawable.ic_sign_day_makeup
                isToday && !summary.signedToday -> R.drawable.ic_sign_day_pending
                else -> R.drawable.ic_sign_day_normal
            }
            item.ivDayStatus.setImageResource(iconRes)
            item.tvDayNumber.text = day?.day?.takeIf { it > 0 }?.toString().orEmpty()
            // A signed cell, or today once the summary says signed, shows the reward. An unsigned
            // today shows the go-now text, then make-up and future days their labels, and any
            // other past day shows nothing.
            val statusText = when {
                signed || (isToday && summary.signedToday) -> rewardText
                isToday -> getString(R.string.daily_sign_go_now_multiline)
                canMakeup -> getString(R.string.daily_sign_makeup)
                isFuture -> getString(R.string.daily_sign_pending)
                else -> ""
            }
            item.tvDayReward.text = statusText
            item.tvDayReward.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    when {
                        // Red for signed, make-up and today cells; grey for the rest, including
                        // blank placeholders.
                        signed || canMakeup || isToday -> io.openim.android.ouicore.R.color.color_E60012
                        else -> io.openim.android.ouicore.R.color.color_666666
                    },
                ),
            )
            item.root.click {
                when {
                    canMakeup -> {
                        if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                        viewModel.makeupSign(date)
                    }
                    isToday && !summary.signedToday -> {
                        if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                        viewModel.signIn()
                    }
                }
            }
        }
    }

    /**
     * Three outcomes. An empty result with the empty view present shows that view. Calendar days
     * present render the full calendar. Otherwise GXT shows nothing, while the classic style falls
     * back to a seven-day streak strip.
     */
    private fun renderSignTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        // This branch only applies when the layout contains tvCalendarEmpty. In that case the week
        // header is hidden along with the cells whenever calendarDays is empty.
        view?.findViewById<TextView>(R.id.tvCalendarEmpty)?.let { emptyView ->
            val showEmpty = calendarDays.isEmpty()
            emptyView.visibility = if (showEmpty) View.VISIBLE else View.GONE
            view?.findViewById<View>(R.id.llCalendarWeekHeader)?.visibility = if (showEmpty) View.GONE else View.VISIBLE
            if (showEmpty) {
                rebuildCalendarViews(0)
                return
            }
        }
        if (calendarDays.isNotEmpty()) {
            if (useGxtStyle) {
                renderGxtCalendarTrack(summary, calendarDays)
            } else {
                renderCalendarTrack(summary, calendarDays)
            }
            return
        }
        // GXT has no streak fallback, so with no calendar days and no empty view the track is
        // simply cleared.
        if (useGxtStyle) {
            rebuildCalendarViews(0)
            return
        }
        rebuildCalendarViews(7)
        // The streak is clamped to the seven cells. For continuousDays 3, unsigned today, cells 0
        // to 2 are signed, cell 3 is today and cells 4 to 6 are pending. For continuousDays 9 all
        // seven are signed and no cell is today.
        val continueDays = summary.continuousDays.coerceIn(0, signDayViews.size)
        val todayIndex = if (!summary.signedToday && continueDays < signDayViews.size) continueDays else -1
        val rewardText = formatCalendarReward(summary, includePlusPrefix = true)
        signDayViews.forEachIndexed { index, item ->
            val signed = index < continueDays
            val isToday = index == todayIndex
            // The strip is numbered 1 to 7 as streak positions, not dates.
            item.tvDayNumber.text = "${index + 1}"
            item.ivDayStatus.setImageResource(
                when {
                    signed -> R.drawable.ic_sign_day_signed
                    isToday -> R.drawable.ic_sign_day_pending
                    else -> R.drawable.ic_sign_day_normal
                },
            )
            item.tvDayReward.text = when {
                signed -> rewardText
                isToday -> getString(R.string.daily_sign_go_now_multiline)
                else -> getString(R.string.daily_sign_pending)
            }
            item.tvDayReward.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    when {
                        signed || isToday -> io.openim.android.ouicore.R.color.color_E60012
                        else -> io.openim.android.ouicore.R.color.color_666666
                    },
                ),
            )
        }
    }

    /**
     * Builds, sizes and shows a dialog and returns it already shown. Callers find views in it
     * right after, since setContentView has run.
     */
    private fun showSimpleDialog(
        layoutRes: Int,
        widthFraction: Float = 0.9f,
        allowOverflow: Boolean = false,
    ): Dialog {
        val dialog = Dialog(requireContext(), io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(layoutRes)
        // Turning off clipping on the decor view lets content drawn outside the dialog bounds stay
        // visible. It is used by the success dialog variants that set allowOverflow.
        if (allowOverflow) {
            // 放开根布局裁切，允许内容超出对话框边界。
            dialog.window?.decorView?.let { decorView ->
                (decorView as? ViewGroup)?.apply {
                    clipChildren = false
                    clipToPadding = false
                }
            }
        }
        // The width is a fraction of the screen width: 1080 px at 0.9 gives 972 px. The height
        // wraps the content.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * widthFraction).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        return dialog
    }

    /**
     * Adds a text action to the title bar that opens the reward rule dialog. The flag off means no
     * entry at all.
     */
    private fun setupRewardRuleEntry(binding: ActivityDailySignBinding) {
        if (!showRewardRuleEntry) return
        val actions = binding.immersiveTitle.endTitleActions
        val ruleTag = H9b2be54f._se_v1("").intern()
        // The tag marks the entry so a repeated call finds it and returns early.
        if (actions.findViewWithTag<View>(ruleTag) != null) {
            // 已添加过则不重复创建。
            return
        }
        val entry = TextView(requireContext()).apply {
            tag = ruleTag
            text = getString(R.string.daily_sign_reward_rule_title)
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (useHzDesign) {
                        io.openim.android.ouicore.R.color.color_333333
                    } else {
                        io.openim.android.ouicore.R.color.color_FFFFFF
                    },
                ),
            )
            // The HZ design uses dark 14sp text; the other design uses white 16sp text, matching
            // the title colour set in setupSignPage.
            textSize = if (useHzDesign) 14f else 16f
            setPadding(0, dp(10), dp(12), dp(10))
            click { showRewardRuleDialog() }
        }
        // Index 0 places the entry before any existing title actions.
        actions.addView(
            entry,
            0,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
    }

    /**
     * Shows the rule text captured by the last bindSignInfo, or the empty-rule text when that text
     * is blank, including before the first load.
     */
    private fun showRewardRuleDialog() {
        val dialog = showSimpleDialog(R.layout.dialog_daily_sign_reward_rule)
        dialog.findViewById<TextView>(R.id.tvRewardRuleContent)?.text = rewardRuleContent.ifBlank {
            getString(R.string.daily_sign_reward_rule_empty)
        }
        dialog.findViewById<TextView>(R.id.tvBackToSign)?.setOnClickListener { dialog.dismiss() }
    }

    /**
     * The button is marked signed before anything else, so it is disabled even when only a toast
     * is shown.
     */
    private fun showSuccessDialog(result: SignResult) {
        markSignedSuccess()
        // A result with no positive amount or count shows a toast instead of a dialog.
        if (!hasReward(result)) {
            toast(getString(R.string.daily_sign_success_toast))
            return
        }
        val dialog = showSimpleDialog(
            layoutRes = R.layout.dialog_daily_sign_success,
            widthFraction = when {
                successUseEnvelope -> 0.68f
                successUseScoreCashSubsidy || successAllowOverflow -> 0.83f
                else -> 0.9f
            },
            allowOverflow = successUseScoreCashSubsidy || successAllowOverflow
        )
        dialog.findViewById<TextView>(R.id.tvSignRewardValue)?.text = formatSuccessReward(result)
        dialog.findViewById<TextView>(R.id.tvSignSuccessTip)?.text = if (successUseSignPageTip) {
            getString(R.string.daily_sign_success_sign_page_tip)
        } else {
            // The streak shown is at least 1, so a result reporting 0 days still reads as one day.
            getString(R.string.daily_sign_success_wallet_tip, result.continuousDays.coerceAtLeast(1))
        }
        dialog.findViewById<TextView>(R.id.tvSignReceive)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Each uiState first updates the page-status views. Only a pageStatus of 1 binds content, the
     * badge and any open rule dialog. Sign results arrive separately through signResult.
     */
    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val targets = listOf<View>(binding.dailySignScrollView)
            // The same tvSignPageEmpty view is passed for both of the last two arguments.
            PageStatusViews.bind(
                state.pageStatus,
                targets,
                view?.findViewById<View?>(R.id.tvSignPageEmpty),
                view?.findViewById<View?>(R.id.tvSignPageEmpty),
            )
            if (state.pageStatus != 1) return@collectUiState
            bindSignInfo(state.signInfo)
            bindLevelBadge(state.userInfo?.userLevelInfo?.detailPic)
            // Refreshes an open level-rule dialog, which is how it switches from the loading text
            // to the level list after fetchVipLevelList completes.
            bindRuleDialogContent(ruleDialog)
        }
        // Observed with viewLifecycleOwner so the observer stops with the view. Each emitted
        // result opens the success flow.
        viewModel.signResult.observe(viewLifecycleOwner) { result ->
            showSuccessDialog(result)
        }
    }

    /**
     * With the real-name gate on, setup waits for the verification callback and initView returns
     * without touching the page. With the gate off, the page is set up at once.
     */
    override fun ActivityDailySignBinding.initView() {
        if (RealNameVerificationGuard.isGateEnabled(this@DailySignFragment)) {
            // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
            val hostActivity = requireActivity() as AppCompatActivity
            RealNameVerificationGuard.ensureVerified(
                host = hostActivity,
                onVerified = { setupSignPage(this@initView) },
                onBlocked = {
                    // 未通过实名校验且不是主 Tab 时关闭页面。
                    if (!isMainTab()) activity?.finish()
                },
            )
            return
        }
        setupSignPage(this)
    }

    private fun isMainTab(): Boolean = arguments?.getBoolean(H9b2be54f._se_v1("").intern()) ?: false

    /**
     * Wires the title, records adapter, buttons, calendar arrows and scroll paging, then starts
     * loading. The ready flag is set and the load requested only at the end, so data never arrives
     * before the adapter and listeners exist.
     */
    private fun setupSignPage(binding: ActivityDailySignBinding) {
        if (signPageReady) {
            return
        }
        // Sets the title bar background height, using 50f as the height value.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null
        )
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.daily_sign_title)

        // On the main tab there is no back arrow, and so no finish handler is attached.
        binding.immersiveTitle.ivTitleBarLeft.isVisible = !isMainTab()
        if (!isMainTab()) {
            binding.immersiveTitle.ivTitleBarLeft.click { activity?.finish() }
        }
        // Only with feature_daily_sign on is the title bar made transparent and its title and
        // arrow tinted; HZ uses dark text, otherwise white.
        if (resources.getBoolean(R.bool.feature_daily_sign)) {
            ImmersiveTitleBarHelper.applyTransparentMode(binding.immersiveTitle.root)
            val titleColor = ContextCompat.getColor(
                requireContext(),
                if (useHzDesign) {
                    io.openim.android.ouicore.R.color.color_333333
                } else {
                    io.openim.android.ouicore.R.color.color_FFFFFF
                },
            )
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(titleColor)
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(titleColor)
        }
        // The month label is set before any calendar load, from the calendarMonth initial value.
        updateCalendarMonthText()

        // Record rows use one of three reward layouts. Combined shows score and equity in one
        // line. Cash-only shows salary, or bond when salary is not positive. The default splits
        // points or cash from bond.
        binding.rvSignRecords.linear().setup {
            addType<SignRecordItem>(R.layout.item_sign_record)
            onBind {
                val item = getBinding<ItemSignRecordBinding>()
                val model = getModel<SignRecordItem>()
                // A blank creation time is replaced by the fallback string from H9b2be54f._se_v1.
                item.tvRecordTime.text = model.createdAt.ifBlank { H9b2be54f._se_v1("").intern() }
                item.tvRecordStatus.text = if (recordUseCashAccountText) {
                    getString(R.string.daily_sign_record_cash_account)
                } else {
                    model.statusName.ifBlank { getString(R.string.daily_sign_status_normal) }
                }
                if (recordUseCombinedReward) {
                    item.tvRecordSalary.isVisible = true
                    item.tvRecordSalary.text = formatCombinedRecordReward(model)
                    item.tvRecordBond.isVisible = false
                } else if (recordUseCashRewardOnly) {
                    item.tvRecordSalary.isVisible = true
                    item.tvRecordSalary.text = getString(
                        R.string.daily_sign_reward_cash_fmt,
                        formatRewardAmount(cashRewardAmount(model.salaryAmount, model.bondAmount))
                    )
                    item.tvRecordBond.isVisible = false
                } else {
                    // The first line shows when salary or score is positive, preferring score when
                    // it is positive. The bond line shows only for a positive bond.
                    item.tvRecordSalary.isVisible = model.salaryAmount > 0 || model.scoreAmount > 0
                    item.tvRecordSalary.text = if (model.scoreAmount > 0) {
                        getString(R.string.daily_sign_reward_points_fmt, formatRewardAmount(model.scoreAmount))
                    } else {
                        getString(R.string.daily_sign_reward_cash_fmt, formatRewardAmount(model.salaryAmount))
                    }
                    item.tvRecordBond.isVisible = model.bondAmount > 0
                    item.tvRecordBond.text = getString(R.string.daily_sign_reward_bond_fmt, formatRewardAmount(model.bondAmount))
                }
            }
        }

        // The level card is only hidden or shown here; its badge is set later by bindLevelBadge.
        binding.layoutLevelCard.isVisible = showLevelCard
        setupRewardRuleEntry(binding)
        // The dialog is stored before its content is bound and the level list requested. When the
        // list arrives, initObserve rebinds the text through ruleDialog. Dismissing it clears the
        // reference so later states skip it.
        binding.tvLevelRule.click {
            val dialog = showSimpleDialog(R.layout.dialog_daily_sign_rule)
            ruleDialog = dialog
            bindRuleDialogContent(dialog)
            dialog.findViewById<View>(R.id.ivSignRuleClose)?.setOnClickListener { dialog.dismiss() }
            dialog.setOnDismissListener { ruleDialog = null }
            viewModel.fetchVipLevelList()
        }
        // The enabled check keeps a disabled button from starting a second sign-in after signing
        // today.
        binding.tvSignNow.click {
            if (binding.tvSignNow.isEnabled.not()) return@click
            if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
            viewModel.signIn()
        }
        // The score detail link exists only in some layouts, so the listener is attached only when
        // the view is found.
        findOptionalTextView(R.id.tvScoreDetail)?.click {
            startPage(GxtScoreDetailActivity::class.java)
        }
        // Moves the shown month first, then updates the label and requests that month. The arrows
        // change calendarMonth in place, and it persists until the view is destroyed.
        binding.ivCalendarPrev.click {
            calendarMonth.add(Calendar.MONTH, -1)
            updateCalendarMonthText()
            viewModel.fetchSignCalendar(formatCalendarMonth())
        }
        binding.ivCalendarNext.click {
            calendarMonth.add(Calendar.MONTH, 1)
            updateCalendarMonthText()
            viewModel.fetchSignCalendar(formatCalendarMonth())
        }
        // Requests the next record page when the scrolled content is within 80dp of its bottom.
        // With child height 3000, view height 1800 and scrollY 1000, 200 px remain; at density 3
        // the threshold is 240, so it fetches. It keeps calling while the bottom stays within that
        // range.
        binding.dailySignScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { v, _, scrollY, _, _ ->
                val scrollView = v as? ViewGroup ?: return@OnScrollChangeListener
                val child = scrollView.getChildAt(0) ?: return@OnScrollChangeListener
                val threshold = dp(80)
                if (child.height - scrollView.height - scrollY <= threshold) {
                    viewModel.fetchNextSignRecordPage()
                }
            },
        )

        // Marked ready before loadInitialIfNeeded, so a state arriving during that call finds a
        // finished setup.
        signPageReady = true
        viewModel.loadInitialIfNeeded()
    }

    /**
     * Dismisses an open rule dialog so it does not outlive the view. It drops the cell bindings of
     * the destroyed view and clears the ready flag, so the next view runs setupSignPage again.
     */
    override fun onDestroyView() {
        ruleDialog?.dismiss()
        ruleDialog = null
        signDayViews.clear()
        signDayGxtViews.clear()
        signPageReady = false
        super.onDestroyView()
    }
}

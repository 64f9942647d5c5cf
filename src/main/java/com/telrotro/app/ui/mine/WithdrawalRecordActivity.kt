/*
 * Shows a paged list of withdrawal records filtered by a date range, which defaults to the last 30
 * days. Picking a new range or pulling to refresh calls loadRecords with the current query and
 * page index. initObserve then reads the shared UI state, drops results for other queries, and
 * asks evaluateWalletRecordPageApply whether to append the page. lastAppliedQuery and
 * lastAppliedRecordsPage carry that decision between emissions and are reset whenever page 1 is
 * requested.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalRecordBinding
import com.telrotro.app.databinding.ItemDepositRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordQueryForWithdrawalRecord
import com.telrotro.app.vm.withdrawalRecordHasMore
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WithdrawalRecordItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.DatePickerHelper
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 提现记录。 */
class WithdrawalRecordActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWithdrawalRecordBinding>() {

    companion object {
        /**
         * Used only by withdrawalRecordHasMore to judge whether more pages follow; it is not sent
         * with the load request.
         */
        private const val RECORD_PAGE_SIZE = 10
    }

    /**
     * One formatter serves the default range, the picker callback and the label, so every date
     * string has the same format.
     */
    private val sdf = SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault())
    private var startDateStr = ""
    private var endDateStr = ""

    /**
     * Query and page of the last page added to the list; null and 0 mean nothing has been applied
     * yet.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage: Int = 0

    /**
     * Built from the date strings on each call, so it always reflects the latest picked range.
     */
    private fun currentRecordQuery(): WalletRecordQuery =
        walletRecordQueryForWithdrawalRecord(startDateStr, endDateStr)

    override fun ActivityWithdrawalRecordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_records_title)
        initDateLogic(this)
        initRecyclerView(this)
    }

    private fun initDateLogic(binding: ActivityWithdrawalRecordBinding) {
        val calendar = Calendar.getInstance()
        endDateStr = sdf.format(calendar.time)
        // Example: opened on 31 March, the default range runs from 1 March to 31 March.
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        startDateStr = sdf.format(calendar.time)
        updateDateText(binding)

        // Earliest date the picker allows is three months back, and the latest is today.
        val minDate = Calendar.getInstance().apply {
            add(Calendar.MONTH, -3)
        }.time

        binding.tvDate.click {
            DatePickerHelper.showRange(this@WithdrawalRecordActivity, minDate, Date()) { start, end ->
                startDateStr = sdf.format(start)
                endDateStr = sdf.format(end)
                updateDateText(binding)
                // Reloads from the first page so the list matches the new range.
                binding.page.refresh()
            }
        }
    }

    private fun initRecyclerView(binding: ActivityWithdrawalRecordBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_withdrawal_records)
        }
        binding.rvMoney.setup {
            // Withdrawal rows reuse the deposit record item layout.
            addType<WithdrawalRecordItem>(R.layout.item_deposit_record)
            onBind {
                val v = getBinding<ItemDepositRecordBinding>()
                getModel<WithdrawalRecordItem>().let { item ->
                    v.tvMoney.text = String.format(Locale.getDefault(), H9b2be54f._se_v1("").intern(), item.Amount)
                    v.tvTime.text = item.CreatedAt.toTimeStr()
                    v.tvState.setTextColor(v.tvTime.textColors) // 复用的行先恢复默认颜色，仅驳回显示红色
                    // Statuses 1 to 5 map to pending, success, rejected, pending payout and
                    // third-party rejected; only 3 changes the colour.
                    when (item.Status) {
                        1 -> v.tvState.text = getString(R.string.withdrawal_state_pending)
                        2 -> v.tvState.text = getString(R.string.withdrawal_state_success)
                        3 -> {
                            v.tvState.text = getString(R.string.withdrawal_state_rejected)
                            v.tvState.setTextColor(
                                ContextCompat.getColor(
                                    this@WithdrawalRecordActivity,
                                    io.openim.android.ouicore.R.color.color_E60012
                                )
                            )
                        }
                        4 -> v.tvState.text = getString(R.string.withdrawal_state_pending_payout)
                        5 -> v.tvState.text = getString(R.string.withdrawal_state_third_rejected)
                    }
                }
            }
        }
        // Registered and then refreshed at once, so the first page loads when the screen opens.
        binding.page.onRefresh {
            // The first page starts a new query, so forget what was applied before.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // This only starts the load; the result arrives through uiState and is handled in
            // initObserve.
            viewModel.loadRecords(
                walletRecordQueryForWithdrawalRecord(startDateStr, endDateStr),
                index
            )
        }.refresh()
    }

    private fun updateDateText(binding: ActivityWithdrawalRecordBinding) {
        binding.tvDate.text = "$startDateStr${H9b2be54f._se_v1("").intern()}$endDateStr"
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) {
            // The state is shared across loads, so a result for an earlier range is ignored even
            // if it arrives late.
            if (!it.matchesQuery(currentRecordQuery())) return@collectUiState
            val record = it.withdrawalRecords ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                it,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // When the page is rejected, nothing is appended, but finishRefresh still stops the
            // loading indicator.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // These are set before addData so the has-more check below sees the page just applied.
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The total comes from the same response as the list, so it follows the selected
            // range.
            binding.tvBalance.text = record.total_withdraw.toPlainString()
            binding.page.addData(record.list) {
                withdrawalRecordHasMore(record, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }
}

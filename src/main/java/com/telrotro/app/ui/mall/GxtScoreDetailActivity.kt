/*
 * Shows a paged list of score wallet records for the SCORE tab. onInitView sets the title and
 * wires the paging layout, whose refresh callback asks the view model for a page. initObserve
 * collects UI state, drops states for other queries, lets evaluateWalletRecordPageApply decide
 * whether a page is applied, then appends its records. lastAppliedQuery and lastAppliedRecordsPage
 * are shared: the refresh callback clears them on a first-page load and the observer advances
 * them.
 */
package com.telrotro.app.ui.mall

import android.widget.TextView
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtScoreDetailBinding
import com.telrotro.app.databinding.ItemGxtScoreRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr
import com.telrotro.shybase.utils.visibleOrGone
import java.text.DecimalFormat
import kotlin.math.abs

class GxtScoreDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityGxtScoreDetailBinding>() {

    companion object {
        /**
         * Page size passed to walletRecordHasMore to judge whether another page can be loaded.
         */
        private const val RECORD_PAGE_SIZE = 10
    }

    /**
     * Query and page of the last state appended to the list; null and 0 mean nothing has been
     * applied since the last first-page refresh.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null

    private var lastAppliedRecordsPage = 0

    /**
     * Used both to request records and to filter incoming states, so both always refer to the same
     * query.
     */
    private fun currentRecordQuery(): WalletRecordQuery =
        walletRecordQueryForXgfcTab(XgfcWalletRecordTab.SCORE)

    private fun formatScore(value: Double): String {
        // Whole values print without decimals, e.g. 5.0 gives "5"; fractional values go through
        // DecimalFormat.
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat(H9b2be54f._se_v1("").intern()).format(value)
        }
    }

    private fun formatSignedAmount(item: WalletItem): String {
        // A non-blank amount string from the item wins; otherwise a sign prefix chosen by amount
        // >= 0 (zero takes the non-negative prefix) is joined to the absolute value, e.g. -3.0
        // gives that prefix plus "3".
        return if (!item.amount_str.isNullOrBlank()) {
            item.amount_str
        } else {
            val prefix = if (item.amount >= 0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            prefix + formatScore(abs(item.amount))
        }
    }

    private fun setupRecordList(binding: ActivityGxtScoreDetailBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent)
                .setText(getString(R.string.gxt_mall_score_detail_empty))
        }
        binding.rvRecords.setup {
            addType<WalletItem>(R.layout.item_gxt_score_record)
            onBind {
                val item = getModel<WalletItem>()
                val recordBinding = getBinding<ItemGxtScoreRecordBinding>()
                // A blank remark falls back to the type name as the title.
                recordBinding.tvTitle.text = item.remark.ifBlank { item.type_name }
                recordBinding.tvAmount.text = formatSignedAmount(item)
                recordBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                // The type name is shown as a second line only when it is non-blank and not
                // already the title, so the same text never appears twice.
                val remark = item.type_name.takeIf {
                    it.isNotBlank() && it != recordBinding.tvTitle.text
                }
                recordBinding.tvRemark.visibleOrGone(!remark.isNullOrBlank())
                recordBinding.tvRemark.text = remark
            }
        }
        binding.page.onRefresh {
            // An index of 1 or below is a fresh load, so tracking resets and the first page's
            // state can be applied again.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }.refresh()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            val records = state.records ?: return@collectUiState

            val decision = evaluateWalletRecordPageApply(
                state = state,
                expectedQuery = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedPage = lastAppliedRecordsPage
            )
            // A rejected state still ends the refresh, so the indicator does not keep spinning.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage

            // The has-more flag comes from the records, the page just applied and
            // RECORD_PAGE_SIZE.
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    override fun onInitView(binding: ActivityGxtScoreDetailBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_score_detail_title)
        setupRecordList(binding)
    }
}

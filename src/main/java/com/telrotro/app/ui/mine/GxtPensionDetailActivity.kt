/*
 * Shows a paged list of wallet records for one query, either the score tab or the YRWB policy tab,
 * chosen by a boolean resource. The first onStart triggers a refresh of the page layout. Its
 * onRefresh handler asks the view model for the page at the current index. initObserve collects
 * the resulting states and skips those for other queries or without records. It then lets
 * evaluateWalletRecordPageApply decide whether a page is appended. lastAppliedQuery and
 * lastAppliedRecordsPage carry what has already been appended between states and are reset
 * whenever the first page is requested.
 */
package com.telrotro.app.ui.mine

import androidx.core.view.isVisible

import apkmanager.stringen.v1.H9b2be54f

import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtPensionDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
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

/**
 * Pension / reward wallet transaction list.
 */
class GxtPensionDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityGxtPensionDetailBinding>() {

    /**
     * Keeps the automatic refresh to the first onStart only, so coming back to this screen does
     * not reload the list.
     */
    private var initialRefreshDone = false
    /**
     * This field and the next are passed to evaluateWalletRecordPageApply so that a page already
     * appended is not added twice.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage: Int = 0

    override fun ActivityGxtPensionDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_pension_detail_title)
        setupRecordList(this)
    }

    override fun onStart() {
        super.onStart()
        if (!initialRefreshDone) {
            initialRefreshDone = true
            binding.page.refresh()
        }
    }

    /** Score tab when the pension wallet style is enabled, otherwise the YRWB policy tab. */
    private fun currentRecordQuery(): WalletRecordQuery {
        // Both the query choice and the per-row wallet label read this same flag.
        val pensionWalletSection = resources.getBoolean(R.bool.feature_wallet_xbf_style)
        return walletRecordQueryForXgfcTab(
            if (pensionWalletSection) XgfcWalletRecordTab.SCORE else XgfcWalletRecordTab.YRWB_POLICY,
        )
    }

    override fun initObserve() {
        // The query is fixed when collection starts, while onRefresh calls currentRecordQuery
        // again for each load; both depend on the same resource flag.
        val query = currentRecordQuery()
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(query)) return@collectUiState
            val records = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state,
                query,
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // Even when the page is not applied, the refresh indicator is stopped so the layout
            // does not stay in a loading state.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // These are updated before addData because its has-more lambda reads
            // lastAppliedRecordsPage.
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            binding.page.addData(records.list) {
                // Whether more pages exist is judged from the records, the page just applied and
                // the fixed page size of 10.
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun setupRecordList(binding: ActivityGxtPensionDetailBinding) {
        binding.page.onEmpty { findViewById<android.widget.TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records) }
        binding.rvRecord.setup {
            addType<WalletItem>(R.layout.item_yrwb_wallet_record)
            onBind {
                val item = getModel<WalletItem>()
                val rowBinding = getBinding<ItemYrwbWalletRecordBinding>()
                rowBinding.tvTitle.text = recordTitle(item)
                rowBinding.tvAmountLabel.text = getString(R.string.gxt_pension_reward_label)
                rowBinding.tvAmountValue.text = formatRecordAmount(item)
                rowBinding.tvTimeLabel.text = getString(R.string.gxt_pension_reward_time_label)
                // A preformatted time string is preferred, and created_at is formatted only when
                // that string is blank.
                rowBinding.tvTime.text = item.created_at_str.ifBlank {
                    item.created_at.toTimeStr()
                }
                if (resources.getBoolean(R.bool.feature_wallet_xbf_style)) {
                    rowBinding.tvWalletKind.isVisible = true
                    rowBinding.tvWalletKind.text = getString(R.string.gxt_wallet_pension_label)
                }
            }
        }
        binding.page.onRefresh {
            // An index of 1 or less is a fresh first-page load, so the tracking is cleared and the
            // next matching page is treated as new.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    /**
     * Uses the first non-blank value of remark, type_name and direction_name, and the reward label
     * when all three are blank. For example, a blank remark with a type_name of "Bonus" gives
     * "Bonus".
     */
    private fun recordTitle(item: WalletItem): String {
        return item.remark.ifBlank {
            item.type_name.ifBlank {
                item.direction_name.ifBlank { getString(R.string.gxt_pension_reward_label) }
            }
        }
    }

    /**
     * amount_str is used when it is not blank. Otherwise a sign prefix is chosen by whether amount
     * is at least zero, and the absolute value is formatted after it, so -5 and 5 format the same
     * digits.
     */
    private fun formatRecordAmount(item: WalletItem): String {
        return item.amount_str.ifBlank {
            val sign = if (item.amount >= 0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            "$sign${String.format(H9b2be54f._se_v1("").intern(), kotlin.math.abs(item.amount))}"
        }
    }

    companion object {
        private const val RECORD_PAGE_SIZE = 10
    }
}

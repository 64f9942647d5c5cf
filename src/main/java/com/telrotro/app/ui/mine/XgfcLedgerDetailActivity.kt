/*
 * Shows a paged list of wallet records for one of two ledger kinds, bond or red packet, picked by
 * an int extra read from the launching intent. initView sets the title and white tint, then
 * setupRecordList binds rows and starts the first load through the page layout's refresh callback.
 * initObserve collects the view model's UI state and drops states built for another query. It then
 * asks evaluateWalletRecordPageApply, given the last applied query and page, whether the records
 * should be added. Those two fields are cleared on a first-page refresh so that a reload is
 * applied again.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcLedgerDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcLedger
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr

class XgfcLedgerDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityXgfcLedgerDetailBinding>() {

    companion object {
        private const val EXTRA_TYPE = ""
        private const val RECORD_PAGE_SIZE = 10

        const val TYPE_BOND = 1
        const val TYPE_RED_PACKET = 2

        /**
         * Puts the type under the same key expression that ledgerType reads back.
         */
        fun intent(context: Context, type: Int): Intent =
            Intent(context, XgfcLedgerDetailActivity::class.java)
                .putExtra(H9b2be54f._se_v1("").intern(), type)
    }

    /**
     * Read once on first use; an intent without the extra falls back to TYPE_BOND.
     */
    private val ledgerType by lazy { intent.getIntExtra(H9b2be54f._se_v1("").intern(), TYPE_BOND) }

    /**
     * Rebuilt on each access from ledgerType, so loading and state matching use the same query.
     */
    private val currentRecordQuery: WalletRecordQuery
        get() = walletRecordQueryForXgfcLedger(ledgerType)

    // Query and page last rendered into the list, used to skip stale or duplicate states
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    /**
     * Prefers the preformatted amount_str. When it is blank, the sign is picked from amount >=
     * 0.0, so zero takes the non-negative branch, and the absolute value is formatted. The bond
     * unit is appended for TYPE_BOND and the yuan unit for any other type.
     */
    private fun formatAmountValue(item: WalletItem): String {
        val unit =
            if (ledgerType == TYPE_BOND) getString(R.string.xgfc_bond_unit)
            else getString(R.string.currency_yuan_unit)
        val value = item.amount_str.ifBlank {
            val abs = kotlin.math.abs(item.amount)
            val sign = if (item.amount >= 0.0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            sign + H9b2be54f._se_v1("").intern().format(abs)
        }
        return "$value$unit"
    }

    override fun ActivityXgfcLedgerDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text =
            if (ledgerType == TYPE_BOND) getString(R.string.xgfc_bond_detail_title)
            else getString(R.string.xgfc_red_detail_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@XgfcLedgerDetailActivity, io.openim.android.ouicore.R.color.color_FFFFFF),
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@XgfcLedgerDetailActivity, io.openim.android.ouicore.R.color.color_FFFFFF),
        )
        setupRecordList(this)
    }

    private fun setupRecordList(binding: ActivityXgfcLedgerDetailBinding) {
        // Sets the empty-state text when the page layout reports no records.
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text =
                getString(R.string.wallet_no_records)
        }
        binding.rvRecord.setup {
            addType<WalletItem>(R.layout.item_xgfc_wallet_detail)
            onBind {
                val item = getModel<WalletItem>()
                val itemBinding = getBinding<ItemXgfcWalletDetailBinding>()
                // Fallback chains: bond rows use type_name, then remark, then a default title.
                // Other rows try direction_name before those.
                itemBinding.tvTitle.text =
                    if (ledgerType == TYPE_BOND) {
                        item.type_name.ifBlank {
                            item.remark.ifBlank { getString(R.string.xgfc_bond_record_title) }
                        }
                    } else {
                        item.direction_name.ifBlank {
                            item.type_name.ifBlank {
                                item.remark.ifBlank { getString(R.string.xgfc_red_record_title) }
                            }
                        }
                    }
                itemBinding.tvAmountLabel.text =
                    getString(
                        if (ledgerType == TYPE_RED_PACKET) R.string.wallet_record_change_amount_label
                        else R.string.wallet_record_amount_label,
                    )
                itemBinding.tvAmountValue.text = formatAmountValue(item)
                // Uses the preformatted time when present and otherwise formats created_at.
                itemBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                itemBinding.tvStatus.text = getString(R.string.wallet_record_status_done)
            }
        }
        binding.page.onRefresh {
            // An index of 1 or less marks a fresh load. Clearing the applied query and page keeps
            // the new first page from being skipped as already shown.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // refresh() below runs this callback once at setup, which loads the first page.
            viewModel.loadRecords(currentRecordQuery, index)
        }.refresh()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery)) return@collectUiState
            val data = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery,
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // A rejected page still ends the refresh, so the loading indicator does not keep
            // spinning.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The lambda reports whether more pages exist, judged from the data, the page just
            // applied and a page size of 10.
            binding.page.addData(data.list) {
                walletRecordHasMore(data, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }
}

/*
 * Shows the withdrawal wallet's ledger as a paged list that can be filtered by record type and by
 * date range. initView builds the type chips, the date chips and the record list, then asks the
 * view model for record types. When the types arrive in the UI state they are bound once and the
 * page is refreshed. Each page request calls loadRecords with the current filters and page index.
 * Returned records are appended only when evaluateWalletRecordPageApply accepts them against the
 * last applied query and page, which are tracked in fields shared by the observer and the refresh
 * handler.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalWalletBinding
import com.telrotro.app.databinding.ItemMineFinanceRecordBinding
import com.telrotro.app.databinding.ItemProfitTypeBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForWithdrawalWallet
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RecordApiInfo
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.dateFilter
import com.telrotro.shybase.utils.toTimeStr

/** 现金余额（提现钱包）流水。 */
class WithdrawalWalletActivity :
    ShyBaseActivity<WalletRecordViewModel, ActivityWithdrawalWalletBinding>() {

    /**
     * Record type id sent in the query; changed by tapping a type chip.
     */
    private var type = 0
    /**
     * The date range starts as the first dateFilter option, which matches datePos 0.
     */
    private var dateStart = dateFilter()[0].dateStart
    private var dateEnd = dateFilter()[0].dateEnd
    /**
     * Chip positions that are currently selected; the selected chip is the one drawn disabled.
     */
    private var typePos = 0
    private var datePos = 0
    /**
     * The query and page index of the last records that were actually appended, used to judge
     * whether a new result belongs to the current list.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0
    /**
     * Guards against rebinding the type chips and re-triggering a refresh on every later state
     * emission.
     */
    private var typesBound = false

    private fun currentRecordQuery() =
        walletRecordQueryForWithdrawalWallet(type, dateStart, dateEnd)

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            state.recordTypes?.let { types ->
                if (!typesBound) {
                    typesBound = true
                    binding.rvType.bindingAdapter.models = types.withdraw_types
                    // The first records request starts here, once the type chips exist.
                    binding.page.refresh()
                }
            }
            // States that carry no records, such as the one that only delivers types, stop here.
            val records = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // A rejected result still has to end the refresh indicator, or the page would keep
            // spinning.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // These values are stored before addData so that the hasMore check reads the page that
            // was just applied.
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            binding.page.addData(records.list) {
                // Paging continues based on the records, the applied page and a page size of 10.
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    override fun ActivityWithdrawalWalletBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawable_wallet_ledger_title)

        fun recyclerView() {
            page.onEmpty {
                findViewById<TextView>(R.id.tvContent).text =
                    getString(R.string.wallet_no_records)
            }
            // index is the page number for this request; 1 or less means the list is starting
            // over.
            page.onRefresh {
                // The first page starts a new query, so forget what was applied before
                if (index <= 1) {
                    lastAppliedQuery = null
                    lastAppliedRecordsPage = 0
                }
                viewModel.loadRecords(
                    walletRecordQueryForWithdrawalWallet(type, dateStart, dateEnd),
                    index,
                )
            }
        }

        rvType.linear(RecyclerView.HORIZONTAL).setup { view ->
            addType<RecordApiInfo>(R.layout.item_profit_type)
            onBind {
                val vb = getBinding<ItemProfitTypeBinding>()
                vb.tvItem.text = getModel<RecordApiInfo>().name
                // Only the selected position is disabled, so the selected chip stands out from the
                // others.
                vb.tvItem.isEnabled = typePos != layoutPosition
            }
            onClick(R.id.tvItem) {
                typePos = layoutPosition
                type = getModel<RecordApiInfo>().id
                page.refresh()
                // Rebinding every chip moves the enabled state from the old selection to the new
                // one.
                notifyDataSetChanged()
            }
        }

        // Date options are laid out as a grid with 20 spacing, and outer edges are included.
        rvDate.divider {
            setDivider(20)
            includeVisible = true
            orientation = DividerOrientation.GRID
        }.setup { view ->
            addType<RecordApiInfo>(R.layout.item_profit_date)
            onBind {
                val vb = getBinding<ItemProfitTypeBinding>()
                vb.tvItem.text = getModel<RecordApiInfo>().name
                vb.tvItem.isEnabled = datePos != layoutPosition
            }
            onClick(R.id.tvItem) {
                datePos = layoutPosition
                // Both ends of the range come from the tapped option, and page.refresh then
                // reloads from the first page.
                dateStart = getModel<RecordApiInfo>().dateStart
                dateEnd = getModel<RecordApiInfo>().dateEnd
                page.refresh()
                notifyDataSetChanged()
            }
        }.models = dateFilter()

        rvRecord.setup {
            addType<WalletItem>(R.layout.item_mine_finance_record)
            onBind {
                val vb = getBinding<ItemMineFinanceRecordBinding>()
                val primary = getModel<WalletItem>()
                // Positive amounts are shown in green and the rest in red; a non-blank amount_str
                // is preferred over the raw number.
                if (primary.amount > 0) {
                    vb.tvMoney.text = primary.amount_str.ifBlank {
                        "${StringDecoder._se_v1("").intern()}${primary.amount}"
                    }
                    vb.tvMoney.setTextColor(
                        ContextCompat.getColor(
                            this@WithdrawalWalletActivity,
                            io.openim.android.ouicore.R.color.color_16B743
                        )
                    )
                } else {
                    vb.tvMoney.text = primary.amount_str.ifBlank { "${primary.amount}" }
                    vb.tvMoney.setTextColor(
                        ContextCompat.getColor(
                            this@WithdrawalWalletActivity,
                            io.openim.android.ouicore.R.color.color_E60012
                        )
                    )
                }
                vb.tvNo.text = primary.remark
                // The preformatted time is used first, and created_at is formatted only when that
                // text is blank.
                vb.tvTime.text = getString(
                    R.string.wallet_record_time_prefix,
                    primary.created_at_str.ifBlank { primary.created_at.toTimeStr() },
                )
                vb.tvType.text = primary.type_name
            }
        }

        // Types are requested before the paging handlers are set up; the first load waits for
        // them.
        viewModel.loadTypes()
        recyclerView()
    }

    companion object {
        private const val RECORD_PAGE_SIZE = 10
    }
}

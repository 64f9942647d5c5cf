/*
 * Shows a paged list of wallet records under two tabs, cash and score, and opens on the tab chosen
 * by an intent extra. Choosing a tab clears the paging state and starts a refresh. Each refresh
 * asks the view model for one page of the current tab's query. The observer adds a page only when
 * its state matches that query and evaluateWalletRecordPageApply accepts it. currentTab,
 * lastAppliedQuery and lastAppliedRecordsPage are shared by tab switching, the refresh callback
 * and the observer.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringDecoder

import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXbfWalletAllDetailBinding
import com.telrotro.app.databinding.ItemXbfWalletRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.app.vm.loadRecords
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr

class XbfWalletAllDetailActivity :
    ShyBaseActivity<WalletRecordViewModel, ActivityXbfWalletAllDetailBinding>() {

    /**
     * Decides the query used for loading and for filtering states, and the wallet-kind label shown
     * on each row.
     */
    private var currentTab = XgfcWalletRecordTab.YRWB_CASH
    /**
     * Together with lastAppliedRecordsPage this remembers the last page added. A null query and
     * page 0 mean nothing has been added yet, so the next matching page is accepted.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun ActivityXbfWalletAllDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.xbf_wallet_all_detail)
        setupRecordList(this)
        tabCash.click { selectTab(XgfcWalletRecordTab.YRWB_CASH) }
        tabGold.click { selectTab(XgfcWalletRecordTab.SCORE) }
        // setupRecordList runs first because selectTab starts a refresh, and the onRefresh
        // callback must already be registered to load the first page.
        selectTab(
            if (intent.getBooleanExtra(EXTRA_GOLD_TAB, false)) {
                XgfcWalletRecordTab.SCORE
            } else {
                XgfcWalletRecordTab.YRWB_CASH
            },
        )
    }

    override fun initObserve() {
        // Drops states whose query does not match the current tab, such as a cash page that
        // arrives after switching to score. States without records are dropped too.
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            val records = state.records ?: return@collectUiState
            // Skip states whose page was already applied for the current query
            val decision = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // A page that was already added still has to end the refresh indicator, but it adds no
            // rows.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The hasMore lambda uses the page number stored just above, so it judges the page
            // being added.
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun selectTab(tab: XgfcWalletRecordTab) {
        currentTab = tab
        lastAppliedQuery = null
        lastAppliedRecordsPage = 0
        bindTabUi()
        // Runs the onRefresh callback set in setupRecordList, which loads the new tab's first
        // page.
        binding.page.refresh()
    }

    private fun bindTabUi() {
        val cashSelected = currentTab == XgfcWalletRecordTab.YRWB_CASH
        val selectedColor = ContextCompat.getColor(this, R.color.brand_primary)
        val unselectedColor = ContextCompat.getColor(this, android.R.color.darker_gray)
        binding.tvTabCash.setTextColor(if (cashSelected) selectedColor else unselectedColor)
        binding.tvTabGold.setTextColor(if (cashSelected) unselectedColor else selectedColor)
        binding.tvTabCash.paint.isFakeBoldText = cashSelected
        binding.tvTabGold.paint.isFakeBoldText = !cashSelected
        binding.indicatorCash.visibility = if (cashSelected) View.VISIBLE else View.INVISIBLE
        binding.indicatorGold.visibility = if (cashSelected) View.INVISIBLE else View.VISIBLE
    }

    private fun currentRecordQuery(): WalletRecordQuery = walletRecordQueryForXgfcTab(currentTab)

    private fun setupRecordList(binding: ActivityXbfWalletAllDetailBinding) {
        // Fills the empty layout's text view whenever the list has no records.
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records)
        }
        binding.rvRecord.setup {
            addType<WalletItem>(R.layout.item_xbf_wallet_record)
            onBind {
                val item = getModel<WalletItem>()
                val itemBinding = getBinding<ItemXbfWalletRecordBinding>()
                itemBinding.tvTitle.text = recordTitle(item)
                itemBinding.tvWalletKind.text = walletKindForTab()
                itemBinding.tvAmountLabel.text = amountLabel(item)
                itemBinding.tvAmountValue.text = formatRecordAmount(item)
                itemBinding.tvTimeLabel.text = timeLabel(item)
                // When the preformatted time is blank, the raw created_at value is formatted
                // instead.
                itemBinding.tvTime.text =
                    if (item.created_at_str.isBlank()) item.created_at.toTimeStr() else item.created_at_str
                // Zero counts as a plus amount; only negative amounts are shown in black.
                val amountColor =
                    if (item.amount >= 0) {
                        ContextCompat.getColor(this@XbfWalletAllDetailActivity, R.color.xbf_wallet_amount_plus)
                    } else {
                        ContextCompat.getColor(this@XbfWalletAllDetailActivity, android.R.color.black)
                    }
                itemBinding.tvAmountValue.setTextColor(amountColor)
            }
        }
        binding.page.onRefresh {
            // An index of 1 or lower is a first-page load, from pull-to-refresh or a tab switch.
            // Clearing the tracking here lets page 1 be accepted again, while later pages keep it
            // and are checked against it.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    /**
     * Every tab other than SCORE shows the cash label.
     */
    private fun walletKindForTab(): String = when (currentTab) {
        XgfcWalletRecordTab.SCORE -> getString(R.string.gxt_wallet_pension_label)
        else -> getString(R.string.gxt_wallet_cash_label)
    }

    /**
     * Withdraw is checked before recharge, so a record matching both gets the withdraw label. Any
     * negative amount counts as a withdrawal.
     */
    private fun amountLabel(item: WalletItem): String = when {
        item.isWithdrawRecord() -> getString(R.string.yrwb_wallet_withdraw_amount)
        item.isRechargeRecord() -> getString(R.string.yrwb_wallet_recharge_amount)
        else -> getString(R.string.yrwb_wallet_reward_amount)
    }

    private fun timeLabel(item: WalletItem): String = when {
        item.isWithdrawRecord() -> getString(R.string.yrwb_wallet_withdraw_time)
        item.isRechargeRecord() -> getString(R.string.yrwb_wallet_recharge_time)
        else -> getString(R.string.yrwb_wallet_reward_time)
    }

    private fun formatRecordAmount(item: WalletItem): String {
        // A non-blank amount_str is shown as is. Otherwise a sign prefix is picked by amount >= 0
        // and joined to the formatted absolute amount.
        val displayAmount = item.amount_str.ifBlank {
            val sign = if (item.amount >= 0.0) StringDecoder._se_v1("").intern() else StringDecoder._se_v1("").intern()
            sign + String.format(StringDecoder._se_v1("").intern(), kotlin.math.abs(item.amount))
        }
        return displayAmount
    }

    private fun recordTitle(item: WalletItem): String {
        // The title falls back in order from remark to type_name to direction_name, then to a
        // fixed resource string.
        return item.remark.ifBlank {
            item.type_name.ifBlank {
                item.direction_name.ifBlank {
                    getString(R.string.wallet_record_change_amount_label)
                }
            }
        }
    }

    /**
     * This matches on the title from recordTitle, so the result depends on which fallback field
     * supplied it.
     */
    private fun WalletItem.isRechargeRecord(): Boolean =
        recordTitle(this).contains(StringDecoder._se_v1("").intern())

    private fun WalletItem.isWithdrawRecord(): Boolean =
        amount < 0 ||
                recordTitle(this).contains(StringDecoder._se_v1("").intern())

    companion object {
        // The key is decoded on each access, and the same getter serves both putExtra and
        // getBooleanExtra.
        private val EXTRA_GOLD_TAB: String
            get() = StringDecoder._se_v1("").intern()
        // This is used only in the hasMore check when a page is added.
        private const val RECORD_PAGE_SIZE = 10

        // Passing goldTab = true opens the activity on the SCORE tab; by default it opens on cash.
        fun intent(context: Context, goldTab: Boolean = false): Intent =
            Intent(context, XbfWalletAllDetailActivity::class.java).putExtra(EXTRA_GOLD_TAB, goldTab)
    }
}

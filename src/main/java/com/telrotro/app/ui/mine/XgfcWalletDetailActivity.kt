/*
 * Shows a paged list of wallet records for one tab, in one of two page modes chosen by a boolean
 * resource. initView applies the mode, sets up the list and its refresh callback, wires the tab
 * clicks, then selects the starting tab from the launch intent. selectTab clears the applied-page
 * bookkeeping and starts a refresh, whose callback asks the view model for the current tab's query
 * and page index. initObserve takes view model states, ignores those for another query, and asks
 * evaluateWalletRecordPageApply whether to append the page, tracking the last applied query and
 * page so the same page is not added twice. Row labels read currentTab at bind time.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.H9b2be54f

import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.resolveInitialXgfcWalletTab
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr

import kotlin.math.abs

class XgfcWalletDetailActivity :
    ShyBaseActivity<WalletRecordViewModel, ActivityXgfcWalletDetailBinding>() {

    /**
     * Read from resources on first use and fixed for the activity's lifetime. It decides the page
     * mode, the row layout and the row binding class, so those three always agree.
     */
    private val useYrwbAssetMapping by lazy {
        resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping)
    }
    /**
     * SALARY only until initView's selectTab replaces it. Both the record query and the row labels
     * read this field.
     */
    private var currentTab: XgfcWalletRecordTab = XgfcWalletRecordTab.SALARY
    /**
     * Query and page number of the last page appended to the list. A null query and page 0 mean
     * nothing has been applied yet. selectTab and a first-page refresh reset both.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun initObserve() {
        // A state for a different query, such as a late response after switching tabs, is dropped
        // without touching the list or the refresh indicator.
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) {
                return@collectUiState
            }
            // A state without a record page leaves the list as it is.
            val pageData = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state = state,
                expectedQuery = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedPage = lastAppliedRecordsPage,
            )
            // When the page is not to be applied, for example because it was already added, only
            // the refresh indicator is stopped.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // Stored before addData so that the has-more lambda below sees the page just applied.
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The lambda tells the page layout whether another page may follow, using the fixed
            // page size of 10.
            binding.page.addData(pageData.list) {
                walletRecordHasMore(pageData, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    override fun ActivityXgfcWalletDetailBinding.initView() {
        applyPageMode()
        setupRecordList()
        tvTabSalary.click { selectTab(XgfcWalletRecordTab.SALARY) }
        tvTabPension.click { selectTab(XgfcWalletRecordTab.PENSION) }
        tvTabScore.click { selectTab(XgfcWalletRecordTab.SCORE) }
        // The starting tab comes from the intent's int extra, defaulting to TAB_SALARY. It is
        // mapped to a tab together with the page-mode flag.
        selectTab(
            resolveInitialXgfcWalletTab(
                tab = intent.getIntExtra(H9b2be54f._se_v1("").intern(), TAB_SALARY),
                useYrwbAssetMapping = useYrwbAssetMapping,
            ),
        )
    }

    /**
     * Mapping mode hides the gradient and tab bar, shows the header and record title, and tints
     * the title bar dark. Its title text is set later by bindYrwbHeader. The other mode sets a
     * fixed title and a white title bar.
     */
    private fun applyPageMode() {
        if (useYrwbAssetMapping) {
            binding.root.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            binding.topGradient.visibility = android.view.View.GONE
            binding.tabContainer.visibility = android.view.View.GONE
            binding.yrwbWalletHeader.visibility = android.view.View.VISIBLE
            binding.tvYrwbWalletRecordTitle.visibility = android.view.View.VISIBLE
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(this, R.color.wallet_detail_title),
            )
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(this, R.color.wallet_detail_title),
            )
            // Anchor the record list below the record title shown in this mode
            val constraintSet = ConstraintSet().apply {
                // Cloning keeps the existing constraints, so only the top link of the record
                // container changes. The 10 margin is in pixels.
                clone(binding.root)
                connect(
                    binding.recordContainer.id,
                    ConstraintSet.TOP,
                    binding.tvYrwbWalletRecordTitle.id,
                    ConstraintSet.BOTTOM,
                    10,
                )
            }
            constraintSet.applyTo(binding.root)
        } else {
            binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_detail_title)
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF),
            )
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF),
            )
        }
    }

    private fun ActivityXgfcWalletDetailBinding.setupRecordList() {
        // Sets the text of the empty-state view each time the page shows it.
        page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records)
        }
        rvRecord.setup {
            // The layout is chosen once, and it matches the binding class requested in onBind
            // because both read the same lazy flag.
            val itemLayout =
                if (this@XgfcWalletDetailActivity.useYrwbAssetMapping) {
                    R.layout.item_yrwb_wallet_record
                } else {
                    R.layout.item_xgfc_wallet_detail
                }
            addType<WalletItem> { itemLayout }
            onBind {
                val item = getModel<WalletItem>()
                // Mapping-mode rows take their labels from the record's title and sign, then
                // return early.
                if (this@XgfcWalletDetailActivity.useYrwbAssetMapping) {
                    val binding = getBinding<ItemYrwbWalletRecordBinding>()
                    binding.tvTitle.text = item.recordTitle()
                    binding.tvAmountLabel.text = item.yrwbAmountLabel()
                    binding.tvAmountValue.text = this@XgfcWalletDetailActivity.formatYrwbAmount(item)
                    binding.tvTimeLabel.text = item.yrwbTimeLabel()
                    // A non-blank preformatted time string wins. Otherwise created_at is
                    // formatted.
                    binding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                    return@onBind
                }
                val binding = getBinding<ItemXgfcWalletDetailBinding>()
                // The fallback order is remark, then type_name, then the tab's default title.
                // Unlike recordTitle, it skips direction_name.
                binding.tvTitle.text = item.remark.ifBlank {
                    item.type_name.ifBlank {
                        this@XgfcWalletDetailActivity.currentTab.defaultRecordTitle()
                    }
                }
                // The SCORE tab shows a quantity label. The other tabs show an amount label.
                binding.tvAmountLabel.text = this@XgfcWalletDetailActivity.getString(
                    if (this@XgfcWalletDetailActivity.currentTab == XgfcWalletRecordTab.SCORE) {
                        R.string.wallet_record_quantity_label
                    } else {
                        R.string.wallet_record_amount_label
                    },
                )
                binding.tvAmountValue.text = this@XgfcWalletDetailActivity.formatAmountValue(
                    item = item,
                    isScore = this@XgfcWalletDetailActivity.currentTab == XgfcWalletRecordTab.SCORE,
                )
                binding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                // The status text is the same done string for every row.
                binding.tvStatus.text = this@XgfcWalletDetailActivity.getString(R.string.wallet_record_status_done)
            }
        }
        page.onRefresh {
            // Index 1 or lower is a fresh first-page load. Clearing the bookkeeping lets that
            // first page be treated as new.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    /**
     * currentTab must be set before refresh(), because the refresh callback builds its query from
     * it.
     */
    private fun selectTab(tab: XgfcWalletRecordTab) {
        currentTab = tab
        if (useYrwbAssetMapping) {
            bindYrwbHeader(tab)
        } else {
            setTabStyle(binding.tvTabSalary, tab == XgfcWalletRecordTab.SALARY)
            setTabStyle(binding.tvTabPension, tab == XgfcWalletRecordTab.PENSION)
            setTabStyle(binding.tvTabScore, tab == XgfcWalletRecordTab.SCORE)
        }
        // Starts the new tab's paging from scratch, so its page 1 is not mistaken for one already
        // applied.
        lastAppliedQuery = null
        lastAppliedRecordsPage = 0
        binding.page.refresh()
    }

    private fun currentRecordQuery(): WalletRecordQuery {
        return walletRecordQueryForXgfcTab(currentTab)
    }

    /**
     * Updates the title bar, header, record title and balance for the selected tab. The investment
     * tab gets an extra suffix on its header title and an orange background. Every other tab gets
     * the red background.
     */
    private fun bindYrwbHeader(tab: XgfcWalletRecordTab) {
        binding.immersiveTitle.tvTitleBarTitle.text = tab.title
        binding.tvYrwbWalletHeaderTitle.text = when (tab) {
            XgfcWalletRecordTab.YRWB_CASH -> getString(R.string.yrwb_wallet_fund_title)
            XgfcWalletRecordTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_policy_fund)
            XgfcWalletRecordTab.YRWB_INVESTMENT ->
                getString(R.string.yrwb_wallet_investment_subsidy) + H9b2be54f._se_v1("").intern()
            else -> tab.title
        }
        binding.yrwbWalletHeader.setBackgroundResource(
            if (tab == XgfcWalletRecordTab.YRWB_INVESTMENT) {
                R.drawable.bg_yrwb_wallet_header_orange
            } else {
                R.drawable.bg_yrwb_wallet_header_red
            },
        )
        binding.tvYrwbWalletRecordTitle.text = getString(
            if (tab == XgfcWalletRecordTab.YRWB_INVESTMENT) {
                R.string.yrwb_wallet_subsidy_record_title
            } else {
                R.string.yrwb_wallet_fund_record_title
            },
        )
        // The same intent balance is shown for every tab. It defaults to 0.0 when the activity is
        // started through the one-argument intent, and formatHeaderBalance shows that as "0".
        binding.tvYrwbWalletHeaderBalance.text = formatHeaderBalance(
            intent.getDoubleExtra(H9b2be54f._se_v1("").intern(), 0.0),
        )
    }

    /**
     * Swaps the background drawable and text colour between the selected and normal styles.
     */
    private fun setTabStyle(view: TextView, selected: Boolean) {
        view.background = ContextCompat.getDrawable(
            this,
            if (selected) R.drawable.bg_wallet_tab_selected else R.drawable.bg_wallet_tab_normal,
        )
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) {
                    io.openim.android.ouicore.R.color.color_E60012
                } else {
                    io.openim.android.ouicore.R.color.color_666666
                },
            ),
        )
    }

    /**
     * Score amounts have no cents and no unit. Other tabs keep fractional cents and append the
     * yuan unit.
     */
    private fun formatAmountValue(item: WalletItem, isScore: Boolean): String {
        if (isScore) {
            return item.formatSignedAmount(
                includeCent = false,
                unit = "",
            )
        }
        val unit = getString(R.string.currency_yuan_unit)
        return item.formatSignedAmount(includeCent = true, unit = unit)
    }

    /**
     * A non-blank preformatted amount wins. Otherwise a sign prefix chosen by amount >= 0 is
     * joined to the formatted absolute value.
     */
    private fun formatYrwbAmount(item: WalletItem): String {
        return item.amount_str.ifBlank {
            val prefix = if (item.amount >= 0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            prefix + H9b2be54f._se_v1("").intern().format(abs(item.amount))
        }
    }

    /**
     * The investment tab overrides every record. Withdrawal is tested before recharge, so a record
     * matching both gets the withdrawal label.
     */
    private fun WalletItem.yrwbAmountLabel(): String {
        return when {
            currentTab == XgfcWalletRecordTab.YRWB_INVESTMENT ->
                getString(R.string.yrwb_wallet_subsidy_amount)
            isWithdrawRecord() -> getString(R.string.yrwb_wallet_withdraw_amount)
            isRechargeRecord() -> getString(R.string.yrwb_wallet_recharge_amount)
            else -> getString(R.string.yrwb_wallet_reward_amount)
        }
    }

    private fun WalletItem.yrwbTimeLabel(): String {
        return when {
            currentTab == XgfcWalletRecordTab.YRWB_INVESTMENT ->
                getString(R.string.yrwb_wallet_subsidy_time)
            isWithdrawRecord() -> getString(R.string.yrwb_wallet_withdraw_time)
            isRechargeRecord() -> getString(R.string.yrwb_wallet_recharge_time)
            else -> getString(R.string.yrwb_wallet_reward_time)
        }
    }

    private fun WalletItem.isRechargeRecord(): Boolean {
        val title = recordTitle()
        return title.contains(H9b2be54f._se_v1("").intern())
    }

    /**
     * Any negative amount counts as a withdrawal, whatever its title says.
     */
    private fun WalletItem.isWithdrawRecord(): Boolean {
        val title = recordTitle()
        return amount < 0 || title.contains(H9b2be54f._se_v1("").intern())
    }

    /**
     * Tries remark, type_name and direction_name in turn, each only if non-blank, then falls back
     * to the tab's default.
     */
    private fun WalletItem.recordTitle(): String {
        return remark.ifBlank {
            type_name.ifBlank { direction_name.ifBlank { currentTab.defaultRecordTitle() } }
        }
    }

    /**
     * The first three tabs use fixed strings. The mapping-mode tabs reuse amount-label resources
     * as titles.
     */
    private fun XgfcWalletRecordTab.defaultRecordTitle(): String {
        return when (this) {
            XgfcWalletRecordTab.SALARY -> H9b2be54f._se_v1("").intern()
            XgfcWalletRecordTab.PENSION -> H9b2be54f._se_v1("").intern()
            XgfcWalletRecordTab.SCORE -> H9b2be54f._se_v1("").intern()
            XgfcWalletRecordTab.YRWB_CASH -> getString(R.string.yrwb_wallet_recharge_amount)
            XgfcWalletRecordTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_reward_amount)
            XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
        }
    }

    /**
     * Whole values lose the decimal point, so 120.0 becomes "120". Fractional values go through
     * the format string.
     */
    private fun formatHeaderBalance(value: Double): String {
        return if (value % 1.0 == 0.0) {
            value.toInt().toString()
        } else {
            H9b2be54f._se_v1("").intern().format(value)
        }
    }

    /**
     * A non-blank amount_str is used unchanged. Otherwise cents are formatted only when
     * includeCent is set and the value is fractional. Without includeCent, toInt truncates, so
     * 12.5 becomes "12". The suffix removal and unit are applied to both paths.
     */
    private fun WalletItem.formatSignedAmount(includeCent: Boolean, unit: String): String {
        val raw = amount_str.ifBlank {
            val absolute = abs(amount)
            val amountText = if (includeCent && absolute % 1.0 != 0.0) {
                H9b2be54f._se_v1("").intern().format(absolute)
            } else {
                absolute.toInt().toString()
            }
            val prefix = if (amount >= 0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            prefix + amountText
        }
        return raw.removeSuffix(H9b2be54f._se_v1("").intern()) + unit
    }

    companion object {
        /**
         * Passed to walletRecordHasMore to decide whether another page may exist.
         */
        private const val RECORD_PAGE_SIZE = 10
        private const val EXTRA_TAB = ""
        private const val EXTRA_BALANCE = ""
        /**
         * Tab codes callers put into the launch intent. They are turned into tabs by
         * resolveInitialXgfcWalletTab.
         */
        const val TAB_SALARY = 1
        const val TAB_PENSION = 2
        const val TAB_SCORE = 3
        const val TAB_YRWB_CASH = 4
        const val TAB_YRWB_POLICY = 5
        const val TAB_YRWB_INVESTMENT = 6

        fun intent(context: Context, tab: Int): Intent {
            return Intent(context, XgfcWalletDetailActivity::class.java)
                .putExtra(H9b2be54f._se_v1("").intern(), tab)
        }

        /**
         * Adds the balance that bindYrwbHeader shows in the mapping-mode header.
         */
        fun intent(context: Context, tab: Int, balance: Double): Intent {
            return intent(context, tab).putExtra(H9b2be54f._se_v1("").intern(), balance)
        }
    }
}

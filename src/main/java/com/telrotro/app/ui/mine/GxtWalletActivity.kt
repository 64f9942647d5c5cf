/*
 * Shows a wallet screen whose layout, amount formatting and navigation all depend on boolean
 * resource flags that select a ql style, an xbf style or a default style, with hz and digital-row
 * variants. initView either builds the page at once or only after the real-name gate passes, and a
 * failed gate closes the screen. setupWalletPage styles the title bar, shows cached balances,
 * builds the record list, wires the buttons, marks the page ready and triggers a refresh. After
 * that, the uiState collector writes balances and records, and onResume refreshes again. The
 * withdraw and pension entries check the cached verification first, then fall back to a network
 * lookup before navigating or prompting.
 */
package com.telrotro.app.ui.mine

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityGxtWalletBinding
import com.telrotro.app.databinding.ItemQlWalletRecordBinding
import com.telrotro.app.databinding.ItemXbfWalletRecordBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.GxtWalletViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.toTimeStr
import io.openim.android.ouicore.utils.XLog
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 钱包页：按资源开关切换不同的页面样式。
 */
class GxtWalletActivity : ShyBaseActivity<GxtWalletViewModel, ActivityGxtWalletBinding>() {

    /**
     * Set only at the end of setupWalletPage. Until then onResume neither syncs nor refreshes, so
     * a page still waiting on the real-name gate never starts loading.
     */
    private var walletPageReady = false
    /**
     * Each flag is read from resources once, on first use. When several flags are true, the code
     * checks useQlStyle before useXbfStyle wherever both appear.
     */
    private val useHzDesign by lazy { resources.getBoolean(R.bool.feature_wallet_hz_design) }
    private val showDigitalRow by lazy { resources.getBoolean(R.bool.feature_wallet_show_digital_row) }
    private val useXbfStyle by lazy { resources.getBoolean(R.bool.feature_wallet_xbf_style) }
    private val useQlStyle by lazy { resources.getBoolean(R.bool.feature_wallet_ql_style) }
    private val showPensionVerifyRewardDialog by lazy {
        resources.getBoolean(R.bool.feature_wallet_pension_verify_reward_dialog)
    }

    override fun initObserve() {
        // Balances are rewritten on every emission. Records replace the adapter models only when
        // pageStatus is 1 or 2; any other status leaves the previous models while PageStatusViews
        // receives the list and the empty view.
        collectUiState(viewModel.uiState) { state ->
            binding.tvBalance.text = formatCashWalletAmount(state.cashBalance)
            binding.tvPensionBalance.text = formatPensionAmount(state.pensionBalance)
            PageStatusViews.bind(state.pageStatus, listOf(binding.rvRecord), binding.tvEmpty)
            if (state.pageStatus == 1 || state.pageStatus == 2) {
                binding.rvRecord.bindingAdapter.models = state.records
            }
        }
    }

    override fun ActivityGxtWalletBinding.initView() {
        // When the gate is enabled, setup is deferred to the success callback and the failure
        // callback finishes the activity. The early return keeps setupWalletPage from running
        // twice.
        if (RealNameVerificationGuard.isGateEnabled(this@GxtWalletActivity)) {
            RealNameVerificationGuard.ensureVerified(
                this@GxtWalletActivity,
                { setupWalletPage(this@initView) },
                { finish() },
            )
            return
        }
        setupWalletPage(this)
    }

    override fun onResume() {
        super.onResume()
        // This check also covers the resume that follows the first layout while gated setup is
        // still pending. syncUserFromCache runs before refresh so the refresh starts from the
        // latest cached user.
        if (!walletPageReady) return
        viewModel.syncUserFromCache()
        viewModel.refresh()
    }

    private fun bindWallet(wallet: FinanceWallet?) {
        wallet ?: return
        binding.tvBalance.text = formatCashWalletAmount(wallet.account)
        binding.tvPensionBalance.text = formatPensionAmount(
            if (useXbfStyle) wallet.score else wallet.depositBalance,
        )
    }

    private fun bindWallet(user: MineUseInfo?) {
        user ?: return
        binding.tvBalance.text = formatCashWalletAmount(user.balance)
        binding.tvPensionBalance.text = formatPensionAmount(
            if (useXbfStyle) user.score else user.deposit_balance,
        )
    }

    /**
     * Fills the header from the cached user so it is not blank while the first refresh runs. If no
     * user is cached, it returns without touching the views. The pension field shows score in xbf
     * style and deposit_balance otherwise.
     */
    private fun bindWalletFromCache(walletBinding: ActivityGxtWalletBinding) {
        val user = UserCache.instance.user ?: return
        binding.tvBalance.text = formatCashWalletAmount(user.balance)
        binding.tvPensionBalance.text = formatPensionAmount(
            if (useXbfStyle) user.score else user.deposit_balance,
        )
    }

    /**
     * Rounds the exact binary value of the double half-up to two places. For example, 12.345 is
     * stored as 12.34499…, so it becomes 12.34. Ql style formats with DecimalFormat and adds the
     * symbol prefix, xbf adds the prefix to String.format output, and every other style returns
     * the amount with no prefix.
     */
    private fun formatCashWalletAmount(value: Double): String {
        val decimal = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
        val symbol = H9b2be54f._se_v1("").intern()
        if (useQlStyle) {
            // US symbols keep the decimal and grouping separators the same whatever the device
            // locale is.
            val symbols = DecimalFormatSymbols(Locale.US)
            return symbol + DecimalFormat(H9b2be54f._se_v1("").intern(), symbols).format(decimal)
        }
        val amount = String.format(H9b2be54f._se_v1("").intern(), decimal.toDouble())
        return if (useXbfStyle) symbol + amount else amount
    }

    /**
     * Uses amount_str when it is not blank; otherwise it formats the absolute amount. Up to three
     * prefixes are then stripped, with trims in between, so the sign shown comes only from the
     * plus or minus string resource picked by the amount's sign. Zero counts as plus.
     */
    private fun formatQlRecordAmount(item: com.telrotro.shybase.model.WalletItem): String {
        val raw = item.amount_str.ifBlank {
            String.format(H9b2be54f._se_v1("").intern(), kotlin.math.abs(item.amount))
        }
        val plainAmount = raw
            .removePrefix(H9b2be54f._se_v1("").intern())
            .removePrefix(H9b2be54f._se_v1("").intern())
            .trim()
            .removePrefix(H9b2be54f._se_v1("").intern())
            .trim()
        return if (item.amount >= 0) {
            getString(R.string.ql_wallet_record_amount_plus, plainAmount)
        } else {
            getString(R.string.ql_wallet_record_amount_minus, plainAmount)
        }
    }

    /**
     * Unlike the ql variant, a non-blank amount_str is returned exactly as received. Only a blank
     * one is rebuilt, from a sign chosen by the amount (zero counts as non-negative) plus the
     * formatted absolute value.
     */
    private fun formatRecordAmount(item: com.telrotro.shybase.model.WalletItem): String {
        val raw = item.amount_str.ifBlank {
            val sign = if (item.amount >= 0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            sign + String.format(H9b2be54f._se_v1("").intern(), kotlin.math.abs(item.amount))
        }
        return raw
    }

    /**
     * The xbf and digital-row styles go through formatPlainTwoDecimals. Both branches first round
     * half-up to two places through BigDecimal.
     */
    private fun formatPensionAmount(value: Double): String {
        if (useXbfStyle || showDigitalRow) {
            return formatPlainTwoDecimals(value)
        }
        val d = java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        return String.format("", d)
    }

    private fun formatPlainTwoDecimals(value: Double): String {
        val d = java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        return String.format("", d)
    }

    private fun setupWalletPage(walletBinding: ActivityGxtWalletBinding) {
        walletBinding.immersiveTitle.tvTitleBarTitle.text =
            getString(R.string.xgfc_wallet_title)
        // Title colour precedence is ql first (333333), then xbf or digital row (1E1E1E),
        // otherwise white. The same colour also tints the back icon.
        val titleColor = ContextCompat.getColor(
            this,
            when {
                useQlStyle -> io.openim.android.ouicore.R.color.color_333333
                useXbfStyle || showDigitalRow -> io.openim.android.ouicore.R.color.color_1E1E1E
                else -> io.openim.android.ouicore.R.color.color_FFFFFF
            },
        )
        walletBinding.immersiveTitle.tvTitleBarTitle.setTextColor(titleColor)
        walletBinding.immersiveTitle.ivTitleBarLeft.setColorFilter(titleColor)
        if (useQlStyle) {
            val whiteColor = ContextCompat.getColor(this, android.R.color.white)
            walletBinding.immersiveTitle.root.setBackgroundColor(whiteColor)
            walletBinding.immersiveTitle.titleBarBg.setImageDrawable(ColorDrawable(whiteColor))
        }
        // The withdrawal-records action in the title bar appears only in the default style,
        // meaning none of hz, xbf or ql is set.
        if (!useHzDesign && !useXbfStyle && !useQlStyle) {
            setupWithdrawRecordEntry(walletBinding)
        }
        bindWalletFromCache(walletBinding)
        setupRecordList()
        // Click wiring by style: ql gets recharge and withdraw. Xbf opens the all-detail screen
        // with true from the pension card and false from tvAllDetail, and adds a card withdraw.
        // Digital row opens pension detail directly. The default non-hz style goes through
        // openPensionWallet's verification check, and hz leaves the pension card without a click.
        if (useQlStyle) {
            walletBinding.btnRecharge.click { startPage(QlRechargeActivity::class.java) }
            walletBinding.btnWithdraw.click { openWithdraw() }
        } else if (useXbfStyle) {
            walletBinding.cardPensionWallet.click {
                startActivity(XbfWalletAllDetailActivity.intent(this@GxtWalletActivity, true))
            }
            walletBinding.btnCardWithdraw.click { openWithdraw() }
            walletBinding.tvAllDetail.click {
                startActivity(XbfWalletAllDetailActivity.intent(this@GxtWalletActivity, false))
            }
        } else if (showDigitalRow) {
            walletBinding.cardPensionWallet.click {
                startPage(GxtPensionDetailActivity::class.java)
            }
        } else if (!useHzDesign) {
            walletBinding.cardPensionWallet.click { openPensionWallet() }
        }
        // Covers every style except ql and xbf, including hz; the ql branch above has already
        // wired btnWithdraw.
        if (!useXbfStyle && !useQlStyle) {
            walletBinding.btnWithdraw.click { openWithdraw() }
        }
        // The flag is set before the first refresh, so any later onResume also refreshes, while
        // this call handles the initial load.
        walletPageReady = true
        viewModel.refresh()
    }

    /**
     * Turns submit2 into a plain white text button by clearing its compound drawables and its
     * shape background before setting the click.
     */
    private fun setupWithdrawRecordEntry(walletBinding: ActivityGxtWalletBinding) {
        val titleBar = walletBinding.immersiveTitle
        titleBar.submit2.visibility = View.VISIBLE
        titleBar.submit2.text = getString(R.string.withdrawal_records_title)
        titleBar.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        titleBar.submit2.setTextColor(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF),
        )
        titleBar.submit2.shapeDrawableBuilder.clearBackground()
        titleBar.submit2.click { startPage(WithdrawalRecordActivity::class.java) }
    }

    /**
     * The flags are copied once into locals. The layout passed to addType and the binding class
     * fetched in onBind follow the same ql, then xbf, then default order, and they must stay in
     * step.
     */
    private fun setupRecordList() {
        val useQl = useQlStyle
        val useXbf = useXbfStyle
        val itemLayout = when {
            useQl -> R.layout.item_ql_wallet_record
            useXbf -> R.layout.item_xbf_wallet_record
            else -> R.layout.item_yrwb_wallet_record
        }
        binding.rvRecord.linear().setup {
            addType<WalletItem>(itemLayout)
            onBind {
                val model = getModel<WalletItem>()
                if (useQl) {
                    val itemBinding = getBinding<ItemQlWalletRecordBinding>()
                    itemBinding.tvTitle.text = recordTitle(model)
                    itemBinding.tvAmount.text = formatQlRecordAmount(model)
                    // Prefers the time string sent by the server and converts created_at with
                    // toTimeStr only when that string is blank.
                    val legacyTime = if (model.created_at_str.isNotBlank()) model.created_at_str
                    else model.created_at.toTimeStr()
                    itemBinding.tvTime.text = legacyTime
                    val amountColor = if (model.amount >= 0) {
                        ContextCompat.getColor(this@GxtWalletActivity, R.color.ql_wallet_amount_plus)
                    } else {
                        ContextCompat.getColor(this@GxtWalletActivity, R.color.ql_wallet_amount_minus)
                    }
                    itemBinding.tvAmount.setTextColor(amountColor)
                    // Every ql row shows the same done status and colour, whatever the record
                    // contains.
                    itemBinding.tvStatus.setText(R.string.ql_wallet_status_done)
                    itemBinding.tvStatus.setTextColor(
                        ContextCompat.getColor(this@GxtWalletActivity, R.color.ql_wallet_status_done),
                    )
                } else if (useXbf) {
                    val itemBinding = getBinding<ItemXbfWalletRecordBinding>()
                    itemBinding.tvTitle.text = recordTitle(model)
                    itemBinding.tvWalletKind.text = walletKindLabel(model)
                    itemBinding.tvAmountLabel.text = amountLabel(model)
                    itemBinding.tvAmountValue.text = formatRecordAmount(model)
                    itemBinding.tvTimeLabel.text = timeLabel(model)
                    val legacyTime = if (model.created_at_str.isNotBlank()) model.created_at_str
                    else model.created_at.toTimeStr()
                    itemBinding.tvTime.text = legacyTime
                    // Non-negative amounts use the xbf plus colour and negative amounts use a
                    // fixed dark colour.
                    val amountColor = if (model.amount >= 0) {
                        ContextCompat.getColor(this@GxtWalletActivity, R.color.xbf_wallet_amount_plus)
                    } else {
                        ContextCompat.getColor(this@GxtWalletActivity, io.openim.android.ouicore.R.color.color_181818)
                    }
                    itemBinding.tvAmountValue.setTextColor(amountColor)
                } else {
                    val itemBinding = getBinding<ItemYrwbWalletRecordBinding>()
                    itemBinding.tvTitle.text = recordTitle(model)
                    itemBinding.tvAmountLabel.text = amountLabel(model)
                    itemBinding.tvAmountValue.text = formatRecordAmount(model)
                    itemBinding.tvTimeLabel.text = timeLabel(model)
                    val legacyTime = if (model.created_at_str.isNotBlank()) model.created_at_str
                    else model.created_at.toTimeStr()
                    itemBinding.tvTime.text = legacyTime
                }
            }
        }
    }

    /**
     * The withdraw check wins over the recharge check, and anything else gets the reward label.
     * Because isWithdrawRecord is true for every negative amount, a negative record gets the
     * withdraw label even if its title matches the recharge keyword.
     */
    private fun amountLabel(item: WalletItem): String = when {
        isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_amount)
        isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_amount)
        else -> getString(R.string.yrwb_wallet_reward_amount)
    }

    private fun timeLabel(item: WalletItem): String = when {
        isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_time)
        isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_time)
        else -> getString(R.string.yrwb_wallet_reward_time)
    }

    /**
     * Takes the first non-blank value among remark, type_name and direction_name, and falls back
     * to the generic change-amount label when all three are blank.
     */
    private fun recordTitle(item: WalletItem): String =
        item.remark.ifBlank { item.type_name.ifBlank { item.direction_name.ifBlank { getString(R.string.wallet_record_change_amount_label) } } }

    /**
     * Withdraw and recharge records always count as cash. Otherwise a keyword in the resolved
     * title marks the record as pension, and the rest are cash.
     */
    private fun walletKindLabel(item: WalletItem): String = when {
        isWithdrawRecord(item) -> getString(R.string.gxt_wallet_cash_label)
        isRechargeRecord(item) -> getString(R.string.gxt_wallet_cash_label)
        recordTitle(item).contains(H9b2be54f._se_v1("").intern()) -> getString(R.string.gxt_wallet_pension_label)
        else -> getString(R.string.gxt_wallet_cash_label)
    }

    /**
     * Either a negative amount or the keyword in the resolved title marks a withdrawal; for
     * example, an amount of -50 returns true whatever the title says.
     */
    private fun isWithdrawRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        return item.amount < 0 || title.contains(H9b2be54f._se_v1("").intern())
    }

    private fun isRechargeRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        return title.contains(H9b2be54f._se_v1("").intern())
    }

    /** 实名通过后进入养老钱包明细；否则按配置弹出奖励提示或跳转实名认证。 */
    private fun openPensionWallet() {
        lifecycleScope.launch {
            // Fast path: when the guard is disabled or the cached user has is_verify == 1, the
            // screen opens without a network call.
            if (!RealNameVerificationGuard.isEnabled(this@GxtWalletActivity) || isUserVerified()) {
                startPage(GxtPensionDetailActivity::class.java)
                return@launch
            }
            // loadVerification yields null on failure. Status then fails the check, and either the
            // reward dialog appears or navigateToVerification receives null.
            val verification = loadVerification()
            when {
                verification?.Status == 1 -> startPage(GxtPensionDetailActivity::class.java)
                showPensionVerifyRewardDialog -> showPensionVerifyDialog()
                else -> RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, verification)
            }
        }
    }

    private fun openWithdraw() {
        lifecycleScope.launch {
            // Ql uses its own withdraw screen. Otherwise the flow matches the pension entry,
            // except there is no reward-dialog branch.
            val target = if (useQlStyle) QlWithdrawActivity::class.java else WithdrawalActivity::class.java
            if (!RealNameVerificationGuard.isEnabled(this@GxtWalletActivity) || isUserVerified()) {
                startPage(target)
                return@launch
            }
            val verification = loadVerification()
            if (verification?.Status == 1) {
                startPage(target)
            } else {
                RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, verification)
            }
        }
    }

    /**
     * Only is_verify equal to exactly 1 counts as verified, and a missing cached user counts as
     * unverified.
     */
    private fun isUserVerified(): Boolean = UserCache.instance.user?.is_verify == 1

    /**
     * Any exception from the repository call is logged and turned into null, so callers treat a
     * failed lookup the same as an unverified user.
     */
    private suspend fun CoroutineScope.loadVerification(): Verification? =
        try {
            MineRepository.verificationGet().verification
        } catch (e: Exception) {
            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e)
            null
        }

    /**
     * A missing config or blank reward text gives the default tip line. Trimmed text that contains
     * either unit marker is shown as is, and any other text is inserted into the reward format
     * string.
     */
    private suspend fun resolveVerificationRewardText(): String {
        val configured = (application as ShyApplication)
            .resolveAppConfigOrNull()
            ?.verification_reward?.trim().orEmpty()
        if (configured.isEmpty()) return getString(R.string.gxt_pension_verify_tip_line2)
        val hasUnit = configured.contains(H9b2be54f._se_v1("").intern()) ||
            configured.contains(H9b2be54f._se_v1("").intern())
        return if (hasUnit) configured else getString(R.string.gxt_pension_verify_reward_fmt, configured)
    }

    private fun showPensionVerifyDialog() {
        // showSimpleDialog has already shown the dialog, and the reward line is filled in
        // asynchronously, so the layout's own text appears until resolveVerificationRewardText
        // returns.
        val dialog = showSimpleDialog(R.layout.dialog_gxt_pension_verify_tip, allowOverflow = true)
        dialog.setCancelable(true)
        lifecycleScope.launch {
            dialog.findViewById<TextView?>(R.id.tvTipLine2)?.text = resolveVerificationRewardText()
        }
        dialog.findViewById<TextView?>(R.id.tvGoVerify)?.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed first, then the verification record is fetched again, so
            // navigateToVerification gets the current record, or null if the fetch failed.
            lifecycleScope.launch {
                RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, loadVerification())
            }
        }
        dialog.findViewById<TextView?>(R.id.tvLater)?.setOnClickListener { dialog.dismiss() }
    }

    private fun showSimpleDialog(layoutRes: Int, allowOverflow: Boolean = false): Dialog =
        Dialog(this, io.openim.android.ouicore.R.style.common_dialog).apply {
            setContentView(layoutRes)
            if (allowOverflow) {
                // With allowOverflow set, the decor view stops clipping its children, so content
                // drawn outside the dialog's bounds stays visible.
                window?.decorView?.let { (it as? ViewGroup)?.clipChildren = false }
            }
            // Width is 90% of the screen width (for example, 1080 px becomes 972 px) and height
            // wraps the content. This is applied after setContentView and before show.
            window?.setLayout((resources.displayMetrics.widthPixels * 0.9f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            show()
        }
}

/*
 * Shows a wallet screen of balance cards, optionally behind a real-name verification gate, and
 * links each card to a detail screen. Setup first paints values from the cached user, then asks
 * the view model to refresh, and each emitted UI state repaints the same text views. A resource
 * flag picks between two modes: the default shows bond, salary, score and pension figures, while
 * the mapped mode retitles three cards, hides the pension card and detail section, and passes the
 * card's balance to the detail screen.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.XgfcWalletUiState
import com.telrotro.app.vm.XgfcWalletViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import java.math.BigDecimal
import java.math.RoundingMode

class XgfcWalletActivity : ShyBaseActivity<XgfcWalletViewModel, ActivityXgfcWalletBinding>() {

    /**
     * Set only at the end of setupWalletPage, so it stays false while verification is pending or
     * after it was blocked, and onResume then skips syncing and refreshing.
     */
    private var walletPageReady = false

    /** true → 债券卡显示现金余额，工资卡显示投资补贴，积分卡显示政策资金，隐藏养老卡与明细区 */
    private val useYrwbAssetMapping by lazy {
        resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping)
    }

    override fun onInitView(binding: ActivityXgfcWalletBinding) {
        // When the gate is enabled, setup waits for the verification callback and a blocked result
        // closes the screen; the return keeps setup from also running at once.
        if (RealNameVerificationGuard.isGateEnabled(this as AppCompatActivity)) {
            RealNameVerificationGuard.ensureVerified(
                host = this as AppCompatActivity,
                onVerified = { setupWalletPage(binding) },
                onBlocked = { finish() }
            )
            return
        }
        setupWalletPage(binding)
    }

    private fun setupWalletPage(binding: ActivityXgfcWalletBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_title)
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        )
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        )

        // Runs before the cache bind, so titles and visibility already match the mode when the
        // first balances are shown.
        applyWalletMode()

        // 立即显示缓存数据
        bindWalletFromCache(UserCache.instance.user)

        binding.btnWithdraw.click { startActivity(Intent(this, WithdrawalActivity::class.java)) }

        // In default mode the bond card opens ledger type 1, the same target as the bond detail
        // row, while the other cards open detail tabs 1, 3 and 2.
        binding.clBondCard.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, type = 1))
        }
        binding.clSalaryCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, tab = 1))
        }
        binding.clScoreCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, tab = 3))
        }
        binding.clPensionCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, tab = 2))
        }
        binding.clWalletDetail.click {
            startActivity(Intent(this, XgfcWalletDetailActivity::class.java))
        }
        binding.clBondDetail.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, type = 1))
        }
        binding.clRedDetail.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, type = 2))
        }

        // These are registered after the default handlers, so in mapped mode the bond, salary and
        // score cards get these later handlers, which open tabs 4, 6 and 5 with the balance shown
        // on the card.
        if (useYrwbAssetMapping) {
            binding.clBondCard.click {
                startActivity(
                    XgfcWalletDetailActivity.intent(
                        this,
                        tab = 4,
                        balance = cashBalance()
                    )
                )
            }
            binding.clSalaryCard.click {
                startActivity(
                    XgfcWalletDetailActivity.intent(
                        this,
                        tab = 6,
                        balance = investmentBalance()
                    )
                )
            }
            binding.clScoreCard.click {
                startActivity(
                    XgfcWalletDetailActivity.intent(
                        this,
                        tab = 5,
                        balance = policyBalance()
                    )
                )
            }
        }

        // Marked ready before the first refresh, so later resumes refresh too.
        walletPageReady = true

        // 再后台刷新
        viewModel.refresh()
    }

    override fun initObserve() {
        collectUiState(this, viewModel.uiState) { state ->
            bindWalletFromState(state)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!walletPageReady) return
        // Cached user data goes into the view model before the refresh starts.
        viewModel.syncUserFromCache()
        viewModel.refresh()
    }

    private fun applyWalletMode() {
        if (!useYrwbAssetMapping) return
        binding.tvBondTitle.setText(R.string.yrwb_wallet_cash_balance)
        binding.tvSalaryTitle.setText(R.string.yrwb_wallet_investment_subsidy)
        binding.tvScoreTitle.setText(R.string.yrwb_wallet_policy_fund)
        binding.clPensionCard.visibility = View.INVISIBLE
        binding.layoutWalletDetails.visibility = View.GONE
    }

    /**
     * Uses the live state value only when it is positive, then the cached user's balance, then
     * zero; e.g. state 0.0 with cached 35.5 gives 35.5, and state 0.0 with no cached user gives
     * 0.0.
     */
    private fun cashBalance(): Double =
        viewModel.uiState.value.cashBalance.takeIf { it > 0 }
            ?: UserCache.instance.user?.balance
            ?: 0.0

    private fun investmentBalance(): Double =
        viewModel.uiState.value.investmentBalance.takeIf { it > 0 }
            ?: UserCache.instance.user?.equity_balance
            ?: 0.0

    private fun policyBalance(): Double =
        viewModel.uiState.value.policyBalance.takeIf { it > 0 }
            ?: UserCache.instance.user?.deposit_balance
            ?: 0.0

    /**
     * With no cached user, the views keep their layout values until the first state arrives.
     * Mapped mode shows balance on the bond card and equity_balance on the salary card, while
     * default mode swaps these two fields.
     */
    private fun bindWalletFromCache(user: MineUseInfo?) {
        if (user == null) return
        // 立即显示缓存值
        if (useYrwbAssetMapping) {
            binding.tvBondBalance.text = "${formatCashAmount(user.balance)}"
            binding.tvSalaryBalance.text = formatPlainAmount(user.equity_balance)
            binding.tvScore.text = formatPlainAmount(user.deposit_balance)
        } else {
            binding.tvBondBalance.text = formatAmount(user.equity_balance)
            binding.tvSalaryBalance.text = formatAmount(user.balance)
            binding.tvScore.text = formatScore(user.score)
            binding.tvPensionBalance.text = formatAmount(user.deposit_balance)
        }
    }

    /**
     * Runs on every UI state emission; the pension text is set only in default mode, because
     * mapped mode hides that card.
     */
    private fun bindWalletFromState(state: XgfcWalletUiState) {
        if (useYrwbAssetMapping) {
            binding.tvBondBalance.text = "${formatCashAmount(state.cashBalance)}"
            binding.tvSalaryBalance.text = formatPlainAmount(state.investmentBalance)
            binding.tvScore.text = formatPlainAmount(state.policyBalance)
        } else {
            binding.tvBondBalance.text = formatAmount(state.bondBalance)
            binding.tvSalaryBalance.text = formatAmount(state.salaryBalance)
            binding.tvScore.text = formatScore(state.scoreBalance)
            binding.tvPensionBalance.text = formatAmount(state.pensionBalance)
        }
    }

    /** 金额格式化 */
    private fun formatAmount(amount: Double): String {
        // BigDecimal(double) takes the exact binary value, so 2.675, which is stored slightly
        // below that, rounds HALF_UP to 2.67.
        val bd = BigDecimal(amount).setScale(2, RoundingMode.HALF_UP)
        return String.format("", bd.toDouble())
    }

    private fun formatCashAmount(amount: Double): String {
        val bd = BigDecimal(amount).setScale(2, RoundingMode.HALF_UP)
        return String.format("", bd.toDouble())
    }

    /**
     * Truncates toward zero instead of rounding: 12.9 gives "12" and -3.7 gives "-3".
     */
    private fun formatPlainAmount(amount: Double): String =
        BigDecimal(amount).setScale(0, RoundingMode.DOWN).toInt().toString()

    /** 积分格式化（整数） */
    private fun formatScore(score: Double): String =
        BigDecimal(score).setScale(0, RoundingMode.DOWN).toInt().toString()
}

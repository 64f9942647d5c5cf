/*
 * Shows the wallet balance, first from the cached user in initView and then from the view model's
 * state once loadBalance, called on every resume, delivers a value. Both go through formatBalance;
 * a null user or null balance leaves the text as it is.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWalletBalanceBinding
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import java.math.BigDecimal
import java.math.RoundingMode

class WalletBalanceActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWalletBalanceBinding>() {
    private fun formatBalance(raw: Double): String {
        // BigDecimal(Double) keeps the exact binary value, so 1.005, stored slightly below, rounds
        // half up to 1.00, not 1.01.
        val bd = BigDecimal(raw).setScale(2, RoundingMode.HALF_UP)
        return String.format("", bd.toDouble())
    }

    private fun showBalanceFromCache() {
        UserCache.getInstance().user?.let { user ->
            binding.tvBalance.text = formatBalance(user.balance)
        }
    }

    override fun ActivityWalletBalanceBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.mine_func_balance)
        showBalanceFromCache()
    }

    override fun initObserve() {
        collectUiState(this, viewModel.uiState) { state ->
            state.balance?.let { balance ->
                binding.tvBalance.text = formatBalance(balance)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadBalance()
    }
}

/*
 * Shows the outcome of a mall order by reading a success flag, a score amount, a price amount and
 * a failure message from the launching intent. initView picks a success or failure branch to set
 * the icon, title and description, then calls applyContentStyle for the shared text styling.
 * Amounts go through formatScore before they are put into the format strings. Both buttons get
 * their click handlers before the branch and their labels after it, so they behave the same in
 * either outcome. The companion's bundle packs the same four kinds of values that initView reads.
 */
package com.telrotro.app.ui.mall

import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtMallOrderResultBinding
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

class GxtMallOrderResultActivity : ShyBaseActivity<ExchangeMallViewModel, ActivityGxtMallOrderResultBinding>() {

    override fun ActivityGxtMallOrderResultBinding.initView() {
        // Missing extras fall back to false and 0.0, so an intent without them renders the failure
        // branch with zero amounts.
        val success = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false)
        val score = intent.getDoubleExtra(StringDecoder._se_v1("").intern(), 0.0)
        val price = intent.getDoubleExtra(StringDecoder._se_v1("").intern(), 0.0)

        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_order_result_page_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@GxtMallOrderResultActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@GxtMallOrderResultActivity, io.openim.android.ouicore.R.color.color_333333)
        )

        // The secondary button leads to the order list, while btnBack only closes this screen.
        btnSecondary.click {
            startPage(this@GxtMallOrderResultActivity, GxtMallOrderListActivity::class.java)
        }
        btnBack.click {
            finish()
        }

        if (success) {
            ivResult.setImageResource(R.drawable.ic_gxt_mall_order_success)
            // Removes any tint left on the view so the result drawable shows its own colours.
            ivResult.clearColorFilter()
            tvResultTitle.text = getString(R.string.gxt_mall_order_result_success_title)
            tvResultDesc.isVisible = true
            // The resource flag feature_mall_score_only picks a format that shows only the score;
            // otherwise both score and price are inserted, each formatted the same way.
            tvResultDesc.text = if (resources.getBoolean(R.bool.feature_mall_score_only)) {
                getString(R.string.gxt_mall_order_result_consume_score_only_fmt, formatScore(score))
            } else {
                getString(
                    R.string.gxt_mall_order_result_consume_fmt,
                    formatScore(score),
                    formatScore(price)
                )
            }
            applyContentStyle(this, success = true)
        } else {
            ivResult.setImageResource(R.drawable.ic_gxt_mall_order_fail)
            ivResult.clearColorFilter()
            // orEmpty turns a missing message into a blank one, and ifBlank then substitutes the
            // default text, so a null or whitespace-only message shows the default title.
            val failMsg = intent.getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
            tvResultTitle.text = failMsg.ifBlank {
                getString(R.string.gxt_mall_order_result_fail_default)
            }
            // The description stays hidden on failure, which is why applyContentStyle styles it
            // only when success is true.
            tvResultDesc.isVisible = false
            applyContentStyle(this, success = false)
        }

        btnBack.text = getString(R.string.gxt_mall_order_result_back_mall)
        btnBack.setBackgroundResource(R.drawable.bg_gxt_mall_order_result_primary)
        btnSecondary.isVisible = true
        btnSecondary.text = getString(R.string.gxt_mall_order_result_view_orders)
    }

    /**
     * 标题与说明同色、同字号、加粗；说明仅在成功时设置样式。
     */
    private fun applyContentStyle(
        binding: ActivityGxtMallOrderResultBinding,
        success: Boolean,
    ) {
        val primary = ContextCompat.getColor(this, R.color.gxt_mall_title_action_text)
        binding.tvResultTitle.setTextColor(primary)
        // The textSize setter uses sp units, so the text scales with the user's font setting.
        binding.tvResultTitle.textSize = 16f
        // Passing the current typeface keeps its family and only adds the bold style.
        binding.tvResultTitle.setTypeface(binding.tvResultTitle.typeface, Typeface.BOLD)

        if (success) {
            binding.tvResultDesc.setTextColor(primary)
            binding.tvResultDesc.textSize = 16f
            binding.tvResultDesc.setTypeface(binding.tvResultDesc.typeface, Typeface.BOLD)
        }
    }

    private fun formatScore(value: Double): String {
        // Whole values print without decimals, so 12.0 becomes "12". A value such as 12.5 fails
        // the check and goes to DecimalFormat. NaN and infinities also take that branch, because
        // their remainder is NaN.
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat(StringDecoder._se_v1("").intern()).format(value)
        }
    }

    companion object {
        const val EXTRA_SUCCESS = ""
        const val EXTRA_CONSUME_SCORE = ""
        const val EXTRA_CONSUME_PRICE = ""
        const val EXTRA_FAIL_MESSAGE = ""

        /**
         * The amounts default to 0.0 and the message defaults to blank, so a success caller can
         * leave out failMessage and a failure caller can leave out the amounts.
         */
        fun bundle(
            success: Boolean,
            consumeScore: Double = 0.0,
            consumePrice: Double = 0.0,
            failMessage: String = ""
        ): Bundle {
            return Bundle().apply {
                putBoolean(StringDecoder._se_v1("").intern(), success)
                putDouble(StringDecoder._se_v1("").intern(), consumeScore)
                putDouble(StringDecoder._se_v1("").intern(), consumePrice)
                putString(StringDecoder._se_v1("").intern(), failMessage)
            }
        }
    }
}

/*
 * Sets up or changes a six-digit payment password, choosing between the two flows by a boolean
 * intent extra that is read once, lazily. initView relabels the screen for the chosen mode and
 * hides the old-password row when setting. It also wraps each EditText in a DigitPasswordInput,
 * which draws six boxes and fills them as the user types. On submit, the fields are checked in
 * order, and the first failure shows a toast and refocuses that field, so only a valid form
 * reaches the view model. When the view model reports success, a message taken from its response
 * is shown, RESULT_OK is set and the activity finishes.
 */
package com.telrotro.app.ui.mine

import com.telrotro.shybase.utils.systemServiceOf
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPaymentPasswordBinding
import com.telrotro.app.vm.PaymentPasswordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import org.json.JSONObject

class PaymentPasswordActivity : ShyBaseActivity<PaymentPasswordViewModel, ActivityPaymentPasswordBinding>() {

    companion object {
        const val EXTRA_IS_MODIFY = ""
        private const val PASSWORD_LENGTH = 6
        private const val DIGIT_SPACING_DP = 6
        /**
         * Builds the extras bundle that isModifyMode reads back with the same decoded key,
         * defaulting to false when the key is absent.
         */
        fun args(isModify: Boolean) = Bundle().apply { putBoolean(StringDecoder._se_v1(""), isModify) }
    }

    private lateinit var oldPasswordInput: DigitPasswordInput
    private lateinit var newPasswordInput: DigitPasswordInput
    private lateinit var confirmPasswordInput: DigitPasswordInput
    /**
     * Lazy, so the intent is read on first use in initView or initObserve, once the activity
     * already has its intent.
     */
    private val isModifyMode by lazy { intent.getBooleanExtra(StringDecoder._se_v1(""), false) }

    override fun initObserve() {
        viewModel.setPayPasswordSuccess.observe(this) { message ->
            val successMessage = toastMessageFromApiString(message).ifBlank {
                getString(if (isModifyMode) R.string.payment_password_modify_success else R.string.payment_password_set_success)
            }
            showToast(successMessage)
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun ActivityPaymentPasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (isModifyMode) R.string.payment_password_modify_title else R.string.payment_password_set_title
        )
        rowOldPassword.visibility = if (isModifyMode) View.VISIBLE else View.GONE
        tvNewPasswordLabel.setText(
            if (isModifyMode) R.string.payment_password_new_label else R.string.payment_password_set_label
        )
        tvConfirmPasswordLabel.setText(
            if (isModifyMode) R.string.payment_password_new_confirm_label else R.string.payment_password_confirm_label
        )
        tvSubmit.setText(
            if (isModifyMode) R.string.payment_password_modify_action else R.string.payment_password_create_action
        )
        // Values are in dp; the modify layout spaces rows differently because the old-password row
        // is visible.
        rowNewPassword.setTopMargin(if (isModifyMode) 30 else 0)
        tvSubmit.setTopMargin(if (isModifyMode) 49 else 92)
        oldPasswordInput = DigitPasswordInput(
            digitContainer = llOldPasswordDigits,
            editText = etOldPassword
        )
        newPasswordInput = DigitPasswordInput(
            digitContainer = llNewPasswordDigits,
            editText = etNewPassword
        )
        confirmPasswordInput = DigitPasswordInput(
            digitContainer = llConfirmPasswordDigits,
            editText = etConfirmPassword
        )
        tvSubmit.click { submitPaymentPassword() }
        // Focuses the first field the user must fill, which also asks for the soft keyboard.
        if (isModifyMode) oldPasswordInput.focus() else newPasswordInput.focus()
    }

    /**
     * Only afterTextChanged is forwarded to action, with null text passed as an empty string.
     */
    private fun EditText.doAfterChanged(action: (String) -> Unit) {
        addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                action(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel: 46 dp at density 2.75 gives 126.5 + 0.5 = 127 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun LinearLayout.setTopMargin(value: Int) {
        // Does nothing when the view's parent does not supply LinearLayout.LayoutParams.
        val params = layoutParams as? LinearLayout.LayoutParams ?: return
        params.topMargin = dp(value)
        layoutParams = params
    }

    private fun android.widget.TextView.setTopMargin(value: Int) {
        val params = layoutParams as? LinearLayout.LayoutParams ?: return
        params.topMargin = dp(value)
        layoutParams = params
    }

    private fun submitPaymentPassword() {
        val oldPassword = oldPasswordInput.password
        val newPassword = newPasswordInput.password
        val confirmPassword = confirmPasswordInput.password
        val isModify = isModifyMode
        // Checks run top to bottom and stop at the first failure, so a five-digit new password is
        // reported before any mismatch with the confirmation.
        when {
            isModify && oldPassword.length != 6 -> {
                showToast(getString(R.string.payment_password_enter_old))
                oldPasswordInput.focus()
                return
            }

            newPassword.length != 6 -> {
                showToast(getString(R.string.payment_password_enter_new))
                newPasswordInput.focus()
                return
            }

            confirmPassword.length != 6 -> {
                showToast(getString(R.string.payment_password_enter_confirm))
                confirmPasswordInput.focus()
                return
            }

            newPassword != confirmPassword -> {
                showToast(getString(R.string.payment_password_mismatch))
                confirmPasswordInput.focus()
                return
            }
        }
        viewModel.setPayPassword(
            if (isModifyMode) oldPassword else "",
            newPassword
        )
    }

    // Pulls a message out of a JSON response body; falls back to the trimmed raw text.
    private fun toastMessageFromApiString(raw: String?): String {
        // Null becomes an empty string and blank text is returned unchanged, letting the caller's
        // ifBlank supply its default.
        if (raw.isNullOrBlank()) return raw.orEmpty()
        val trimmed = raw.trim()
        // Only text starting with the decoded prefix is parsed as JSON; any other text is returned
        // trimmed.
        if (!trimmed.startsWith(StringDecoder._se_v1(""))) return trimmed
        return runCatching {
            val obj = JSONObject(trimmed)
            // The first key's trimmed value wins; the second key is tried only when the first is
            // missing or blank, and the raw trimmed text is used if both are empty.
            val fromMsg = obj.optString(StringDecoder._se_v1(""), "").trim()
            if (fromMsg.isNotEmpty()) return@runCatching fromMsg
            obj.optString(StringDecoder._se_v1(""), "").trim().ifEmpty { trimmed }
        }.getOrElse { trimmed }
    }

    /**
     * The EditText holds the actual digits, while the boxes only mirror how many have been typed.
     */
    private inner class DigitPasswordInput(
        private val digitContainer: LinearLayout,
        private val editText: EditText
    ) {
        private val digitViews = ArrayList<TextView>()

        init {
            repeat(PASSWORD_LENGTH) { index ->
                val digitView = TextView(this@PaymentPasswordActivity).apply {
                    // These 46 dp boxes are replaced by applyEqualDigitSize once the container has
                    // been measured.
                    layoutParams = LinearLayout.LayoutParams(dp(46), dp(46)).apply {
                        if (index > 0) marginStart = dp(DIGIT_SPACING_DP)
                    }
                    background = getDrawable(R.drawable.bg_payment_password_digit_box)
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    textSize = 18f
                }
                digitContainer.addView(digitView)
                digitViews.add(digitView)
            }
            // Deferred with post because the container width is zero until the first layout pass.
            digitContainer.post { applyEqualDigitSize() }
            // Tapping the boxes moves focus to the backing EditText and raises the keyboard.
            digitContainer.click { focus() }
            editText.doAfterChanged { updateDigits(it) }
        }

        val password: String
            get() = editText.text?.toString().orEmpty()

        fun focus() {
            editText.requestFocus()
            // Posting lets the focus request take effect before the keyboard is asked to attach to
            // the EditText.
            editText.post {
                val imm = systemServiceOf(StringDecoder._se_v1(""), InputMethodManager::class.java) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Resizes the digit boxes so they fill the container width as equal squares.
        private fun applyEqualDigitSize() {
            val spacingTotal = dp(DIGIT_SPACING_DP) * (PASSWORD_LENGTH - 1)
            val available = digitContainer.width - spacingTotal
            // At 1080 px width and density 3, spacing is 18 × 5 = 90 px, leaving 990 px, so each
            // box is 165 px square; coerceAtLeast keeps the size at least 1 px when the container
            // is narrower than the spacing.
            val size = (available / PASSWORD_LENGTH).coerceAtLeast(1)
            digitViews.forEachIndexed { index, view ->
                view.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    if (index > 0) marginStart = dp(DIGIT_SPACING_DP)
                }
            }
        }

        /**
         * Boxes with an index below the text length show the same decoded string, and the rest are
         * cleared, so the typed digits themselves never appear in the boxes.
         */
        private fun updateDigits(value: String) {
            digitViews.forEachIndexed { index, view ->
                view.text = if (index < value.length) StringDecoder._se_v1("") else ""
            }
        }
    }
}

/*
 * A six-cell payment password dialog: a hidden EditText holds the typed text, and a row of
 * TextViews built in code shows one filled cell per character. Construction inflates the layout,
 * sizes the window, builds the cells and wires the buttons. Tapping the cells or showing the
 * dialog refocuses the EditText and asks for the soft keyboard. Confirm only passes the text to
 * onConfirmed when it is exactly PASSWORD_LENGTH characters long.
 */
package com.telrotro.app.ui.mine

import com.telrotro.shybase.utils.systemServiceOf
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.R

/**
 * onConfirmed is called at most once per confirm tap, with a string of exactly PASSWORD_LENGTH
 * characters.
 */
class QlPaymentPasswordDialog(
    context: Context,
    private val onConfirmed: (String) -> Unit,
) : Dialog(context, R.style.common_dialog) {

    private val digitContainer: LinearLayout
    private val etPassword: EditText
    /**
     * Filled in setupDigits in left-to-right order; afterTextChanged maps character index to list
     * index.
     */
    private val digitViews = mutableListOf<TextView>()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LayoutInflater.from(context).inflate(com.telrotro.app.R.layout.dialog_ql_payment_password, null)
        setContentView(root)
        setCancelable(true)

        // The width is 92% of the screen width, for example 1080 px gives 993 px, and the height
        // wraps the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.92f).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT,
        )
        // A transparent window background lets the layout's own drawable show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        digitContainer = root.findViewById(com.telrotro.app.R.id.llDigits)
        etPassword = root.findViewById(com.telrotro.app.R.id.etPassword)
        setupDigits()

        root.findViewById<TextView>(com.telrotro.app.R.id.btnCancel).click { dismiss() }
        root.findViewById<TextView>(com.telrotro.app.R.id.btnConfirm).click {
            val password = etPassword.text?.toString().orEmpty()
            // A short or over-long entry keeps the dialog open, shows a toast and refocuses the
            // input so the user can keep typing.
            if (password.length != PASSWORD_LENGTH) {
                context.getString(com.telrotro.app.R.string.ql_pay_password_incomplete).showToast()
                focusInput()
                return@click
            }
            // The dialog is dismissed before the callback runs, so the callback can open other UI
            // without this dialog on top.
            dismiss()
            onConfirmed(password)
        }

        // The keyboard request waits for the dialog to be shown, because the EditText cannot take
        // focus before that.
        setOnShowListener {
            focusInput()
        }
    }

    /**
     * Builds PASSWORD_LENGTH 46dp cells with a 6dp gap before every cell except the first, then
     * resizes them once the container has been measured.
     */
    private fun setupDigits() {
        repeat(PASSWORD_LENGTH) { index ->
            val digitView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dp(46), dp(46)).apply {
                    if (index > 0) marginStart = dp(6)
                }
                background = context.getDrawable(com.telrotro.app.R.drawable.bg_payment_password_digit_box)
                gravity = Gravity.CENTER
                setTextColor(0xFF000000.toInt())
                textSize = 18f
            }
            digitContainer.addView(digitView)
            digitViews.add(digitView)
        }

        // Posting defers the resize until after layout, when digitContainer.width is no longer
        // zero.
        digitContainer.post { applyEqualDigitSize() }
        digitContainer.click { focusInput() }
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Each cell with an index below the text length gets the same fixed string from
            // StringDecoder, and the rest are cleared, so deleting a character empties the last
            // filled cell.
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString().orEmpty()
                digitViews.forEachIndexed { index, view ->
                    view.text = if (index < value.length) StringDecoder._se_v1("").intern() else ""
                }
            }
        })
    }

    /**
     * showSoftInput is posted so that it runs after requestFocus has taken effect.
     */
    private fun focusInput() {
        etPassword.requestFocus()
        etPassword.post {
            val imm = context.systemServiceOf(StringDecoder._se_v1("").intern(), InputMethodManager::class.java) as InputMethodManager
            imm.showSoftInput(etPassword, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    // 按容器宽度均分格子，格子保持正方形
    private fun applyEqualDigitSize() {
        // Example: a container 600 px wide at density 2 gives spacing 5×12 = 60 and cells of
        // (600−60)/6 = 90 px, and coerceAtLeast keeps a zero width from producing a zero or
        // negative size.
        val spacingTotal = dp(6) * (PASSWORD_LENGTH - 1)
        val itemSize = ((digitContainer.width - spacingTotal) / PASSWORD_LENGTH).coerceAtLeast(1)
        digitViews.forEachIndexed { index, view ->
            view.layoutParams = LinearLayout.LayoutParams(itemSize, itemSize).apply {
                if (index > 0) marginStart = dp(6)
            }
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, for example 46dp at
     * density 2.75 gives 126.5 + 0.5 = 127.
     */
    private fun dp(value: Int): Int {
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        private const val PASSWORD_LENGTH = 6
    }
}

/*
 * Dialog that shows a six-slot password display above an on-screen keypad. Each digit button
 * appends its label text to an internal buffer, and the delete button removes the last character.
 * Every change redraws all six slots from the buffer length. When the sixth character arrives, the
 * keypad is dimmed and its children are disabled. A validation listener can be registered through
 * the setter.
 */
package io.openim.android.ouiconversation.ui.red

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouiconversation.R

/**
 * 支付密码输入对话框
 */
class PaymentPasswordDialog : DialogFragment() {

    interface OnPasswordValidationListener {
        fun onPasswordValidation(password: String, isValid: Boolean)
    }

    /**
     * Only the latest listener is held; passing null to the setter clears it.
     */
    private var onPasswordValidationListener: OnPasswordValidationListener? = null
    /**
     * Filled in slot order digit1 to digit6 in onViewCreated, so index i is the slot for the i-th
     * entered character.
     */
    private val passwordDigits = mutableListOf<TextView>()
    /**
     * Holds at most six characters, because onDigitClick stops appending at that length.
     */
    private val enteredPassword = StringBuilder()
    /**
     * lateinit, so setKeypadEnabled must only run after onViewCreated has assigned it.
     */
    private lateinit var keypadLayout: GridLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requestFeature has to run before the dialog sets its content view, which DialogFragment
        // does after onCreateView returns. The transparent background lets only the layout's own
        // visuals show.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_payment_password, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        keypadLayout = view.findViewById(R.id.keypadLayout)

        // 初始化密码显示框
        passwordDigits.add(view.findViewById(R.id.digit1))
        passwordDigits.add(view.findViewById(R.id.digit2))
        passwordDigits.add(view.findViewById(R.id.digit3))
        passwordDigits.add(view.findViewById(R.id.digit4))
        passwordDigits.add(view.findViewById(R.id.digit5))
        passwordDigits.add(view.findViewById(R.id.digit6))

        // 设置数字按键点击事件
        val digitButtons = listOf(
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9
        )
        // The appended digit is the button's displayed text, so relabelling a button changes what
        // gets entered.
        digitButtons.forEach { id ->
            view.findViewById<Button>(id).setOnClickListener { btn ->
                onDigitClick((btn as Button).text.toString())
            }
        }

        // 删除按钮点击事件
        view.findViewById<ImageButton>(R.id.btnDelete).setOnClickListener {
            onDeleteClick()
        }
    }

    /**
     * 数字按键点击处理
     */
    private fun onDigitClick(digit: String) {
        // Presses after six characters are ignored. For example, with 123456 entered, a seventh
        // tap leaves the buffer unchanged.
        if (enteredPassword.length < 6) {
            enteredPassword.append(digit)
            updatePasswordDisplay()
            // Validation runs only when the length becomes exactly six, after the slots have
            // already been redrawn.
            if (enteredPassword.length == 6) {
                // 输入完成，验证密码
                validatePassword(enteredPassword.toString())
            }
        }
    }

    /**
     * 删除按钮点击处理
     */
    private fun onDeleteClick() {
        // Delete on an empty buffer does nothing.
        if (enteredPassword.isNotEmpty()) {
            enteredPassword.deleteCharAt(enteredPassword.length - 1)
            updatePasswordDisplay()
        }
    }

    /**
     * 更新密码显示
     */
    private fun updatePasswordDisplay() {
        // All six slots are rewritten, so a slot vacated by a delete is cleared. For example, a
        // length of 3 fills slots 0 to 2 and blanks slots 3 to 5.
        for (i in 0 until 6) {
            if (i < enteredPassword.length) {
                // 已输入
                passwordDigits[i].text = H9b2be54f._se_v1("")
            } else {
                // 未输入，显示空
                passwordDigits[i].text = ""
            }
        }
    }

    /**
     * 验证密码
     */
    private fun validatePassword(password: String) {
        // 禁用键盘
        setKeypadEnabled(false)
    }

    /**
     * 设置键盘启用状态
     */
    private fun setKeypadEnabled(enabled: Boolean) {
        // Half alpha gives the dimmed look. Only direct children of the grid are toggled.
        keypadLayout.alpha = if (enabled) 1.0f else 0.5f
        for (i in 0 until keypadLayout.childCount) {
            keypadLayout.getChildAt(i).isEnabled = enabled
        }
    }

    /**
     * Can be called before or after the dialog is shown; only the last listener set is kept.
     */
    fun setOnPasswordValidationListener(listener: OnPasswordValidationListener?) {
        this.onPasswordValidationListener = listener
    }
}

/*
 * A compound password field that inflates a layout with an input, an eye toggle, a top label and a
 * tip text. A text watcher re-checks the text with VerifyUtils.isPwd on every change and shows the
 * eye icon only while there is text. A focus listener marks the surrounding layout as selected
 * while the input has focus, and re-checks validity when focus leaves. isStatus holds the latest
 * validity result. The text property exposes the input's content trimmed.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.ViewSetPwdInputBinding
import com.telrotro.shybase.utils.NoEmojiNoChineseFilter
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.invisible
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SetPwdInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var isFirstFocus = false
    /**
     * lazy defers the read of binding, which is declared further down, until first use.
     */
    val pwdView by lazy { binding.etPwd }

    private var isStatus = false
    /**
     * Inflating with this as the parent attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding: ViewSetPwdInputBinding =  ViewSetPwdInputBinding.inflate(LayoutInflater.from(context), this)
    init {
        binding.ivEye.setOnClickListener {
            setEyeUI(binding.etPwd, binding.ivEye)
        }

        // Input is capped at 20 characters and then passed through the character filter.
        binding.etPwd.filters = arrayOf(
            InputFilter.LengthFilter(20),
            NoEmojiNoChineseFilter()
        )

        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This check uses the untrimmed text, while the focus check uses the trimmed text
                // property.
                isStatus = VerifyUtils.isPwd(s.toString(), context)
                binding.ivEye.visibleOrGone(s.toString().isNotEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        binding.etPwd.setOnFocusChangeListener { _, hasFocus ->
            binding.pwdLayout.isSelected = hasFocus
            if (!hasFocus) {
                // text is trimmed, so input made only of spaces counts as empty and is marked
                // valid.
                if (text.isNotEmpty()) {
                    if (!VerifyUtils.isPwd(text, context)) {
                        isStatus = false
                        // isFirstFocus is set only here, after focus leaves non-empty text that
                        // fails the check.
                        isFirstFocus = true
                    } else {
                        isStatus = true
                    }
                } else {
                    isStatus = true
                }
            }
        }
    }

    private fun setEyeUI(editText: EditText, ivEyes: ImageView) {
        editText.run {
            // Any method other than HideReturns, including the initial masked state, switches the
            // input to plain text.
            if (transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                transformationMethod = PasswordTransformationMethod.getInstance()
                ivEyes.setImageResource(R.drawable.ic_eye_close)
            } else {
                transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivEyes.setImageResource(R.drawable.ic_eye_open)
            }
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        val spannable = editText.text as Spannable?
        if (spannable != null) {
            Selection.setSelection(spannable, spannable.length)
        }
    }

    val text: String
        get() = binding.etPwd.text.toString().trim()

    fun setHint(res: String) {
        binding.etPwd.hint = res
    }

    fun setTop(s: String) {
        binding.tvTop.text = s
    }

    /**
     * invisible keeps the tip's space so the layout does not shift; a null newTips keeps the
     * earlier tip text.
     */
    fun showTips(isShow: Boolean, newTips: String? = null) {
        if (isShow) {
            binding.tvTip.visible()
        } else {
            binding.tvTip.invisible()
        }

        newTips?.let {
            binding.tvTip.text = it
        }
    }

}

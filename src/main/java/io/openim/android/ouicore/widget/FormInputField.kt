/*
 * Builds a vertical form row of label, text input and error message inside a LinearLayout. It is
 * set up once from XML attributes and afterwards through setters that write straight to the
 * inflated binding views. Construction inflates the layout, then init reads the styleable
 * attributes; an inputType value of 4 also turns the right icon into a show/hide-password toggle.
 * A text watcher added at the end of init hides the error on every text change, so an error shown
 * by showError stays only until the content next changes. Only the password toggle keeps state of
 * its own, in two flags.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.FormInputFieldBinding

/**
 * 表单输入框组件
 * 包含：标签, 输入框, 错误提示
 */
class FormInputField(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout;
     * every setter reaches its view through this binding.
     */
    private val binding: FormInputFieldBinding
    /**
     * Starts false to match the closed-eye image set in init; only togglePasswordVisibility flips
     * it.
     */
    private var isPasswordVisible = false
    /**
     * Set only from the XML inputType attribute, so calling setInputType(4) later does not enable
     * the eye toggle.
     */
    private var isPassword = false

    init {
        orientation = VERTICAL
        // Orientation is set before inflating so label, input and error stack vertically; init
        // must run after this line because it reads the binding.
        binding = FormInputFieldBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }

    /**
     * Passes null attrs, so init skips the whole attribute block: only the error is hidden and the
     * watcher added, and other views keep their layout defaults.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 初始化视图和属性
     */
    private fun init(attrs: AttributeSet?) {
        // 初始隐藏错误提示
        binding.errorTextView.visibility = GONE

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FormInputField)
            
            // Label 属性
            val labelText = typedArray.getString(R.styleable.FormInputField_labelText)
            // A missing or empty label string leaves the layout's text in place rather than
            // blanking it; the same rule holds for hint, initial text and error text below.
            if (!TextUtils.isEmpty(labelText)) {
                binding.labelTextView.text = labelText
            }
            val labelTextColor = typedArray.getColor(
                R.styleable.FormInputField_labelTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.labelTextView.setTextColor(labelTextColor)
            
            // getDimension returns pixels, so the size is set in px; when the attribute is absent
            // the fallback 14 is applied as 14 raw pixels, not 14sp.
            binding.labelTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimension(R.styleable.FormInputField_labelTextSize, 14f)
            )
            
            // 0 or any unknown value gives normal weight, 1 gives bold.
            setLabelTextStyle(typedArray.getInt(R.styleable.FormInputField_labelTextStyle, 0))
            
            // Input 属性
            val hint = typedArray.getString(R.styleable.FormInputField_inputHint)
            if (!TextUtils.isEmpty(hint)) {
                binding.inputEditText.hint = hint
            }
            
            // 设置输入框文本
            val inputText = typedArray.getString(R.styleable.FormInputField_inputText)
            if (!TextUtils.isEmpty(inputText)) {
                // Runs before the text watcher is registered at the end of init, so setting the
                // initial text does not call hideError.
                binding.inputEditText.setText(inputText)
            }
            
            val inputTextColor = typedArray.getColor(
                R.styleable.FormInputField_inputTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.inputEditText.setTextColor(inputTextColor)
            
            val hintTextColor = typedArray.getColor(
                R.styleable.FormInputField_inputHintColor,
                ContextCompat.getColor(context, R.color.color_848484)
            )
            binding.inputEditText.setHintTextColor(hintTextColor)
            
            // 输入框背景
            val inputBackground = typedArray.getDrawable(R.styleable.FormInputField_inputLayoutBackground)
            // Absent drawables leave the layout's own backgrounds untouched.
            inputBackground?.let {
                binding.inputLayout.background = it
            }

            val editBackground = typedArray.getDrawable(R.styleable.FormInputField_inputBackground)
            editBackground?.let {
                binding.inputEditText.background = it
            }
            
            // 错误提示属性
            val errorText = typedArray.getString(R.styleable.FormInputField_errorText)
            if (!TextUtils.isEmpty(errorText)) {
                binding.errorTextView.text = errorText
            }
            val errorTextColor = typedArray.getColor(
                R.styleable.FormInputField_errorTextColor,
                ContextCompat.getColor(context, R.color.color_E60012)
            )
            binding.errorTextView.setTextColor(errorTextColor)
            
            // 右侧图标
            val rightIcon = typedArray.getDrawable(R.styleable.FormInputField_rightIcon)
            // Without a rightIcon attribute the icon view is hidden; the password branch below may
            // show it again with its own image.
            if (rightIcon != null) {
                binding.rightIconImageView.setImageDrawable(rightIcon)
                binding.rightIconImageView.visibility = VISIBLE
            } else {
                binding.rightIconImageView.visibility = GONE
            }
            
            // 设置输入类型
            val inputType = typedArray.getInt(R.styleable.FormInputField_inputType, 0)
            // The same integer picks the keyboard class here and the password flag below; for
            // example 4 gives TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD and makes
            // isPassword true.
            setInputType(inputType)
            
            // 检查是否为密码类型，决定是否显示密码显示/隐藏功能
            isPassword = (inputType == 4) // 密码类型
            // For passwords any rightIcon image is replaced by the closed-eye image and the icon
            // becomes the toggle; a later setRightIconClickListener call replaces this listener
            // and so removes the toggle.
            if (isPassword) {
                // 默认显示闭眼图标
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_close)
                binding.rightIconImageView.visibility = VISIBLE
                
                // 设置图标点击监听器，用于切换密码显示/隐藏
                binding.rightIconImageView.setOnClickListener {
                    togglePasswordVisibility()
                }
            }
            
            // 设置标签是否显示
            val isShowLabel = typedArray.getBoolean(R.styleable.FormInputField_isShowLabel, true)
            binding.labelTextView.visibility = if (isShowLabel) VISIBLE else GONE
            
            // Releases the TypedArray; no attribute may be read from it after this.
            typedArray.recycle()
        }
        
        // 添加输入框文本变化监听器，用于隐藏错误提示
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 当用户输入时隐藏错误提示
                hideError()
            }
        })
    }

    /**
     * 添加文本变化监听器
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        // Adds to, rather than replaces, the internal watcher that hides the error.
        binding.inputEditText.addTextChangedListener(watcher)
    }

    /**
     * 获取输入框
     */
    val editText: EditText get() = binding.inputEditText

    /**
     * 获取输入的文本
     */
    var text: String?
        get() = binding.inputEditText.text.toString()
        set(value) = binding.inputEditText.setText(value)

    /**
     * 隐藏错误提示
     */
    fun hideError() {
        binding.errorTextView.visibility = GONE
    }

    /**
     * 设置输入框背景
     */
    fun setInputBackground(background: Drawable?) {
        // A null background is ignored, so this cannot clear an existing background.
        background?.let {
            binding.inputEditText.background = it
        }
    }

    /**
     * 设置输入框布局背景
     */
    fun setInputLayoutBackground(background: Drawable?) {
        // Same null rule as setInputBackground, applied to the container around the edit text.
        background?.let {
            binding.inputLayout.background = it
        }
    }

    /**
     * 设置输入类型
     */
    fun setInputType(inputType: Int) {
        // Codes match the XML inputType attribute; anything outside 0 to 4 falls back to plain
        // text. isPassword is left unchanged.
        when (inputType) {
            0 -> binding.inputEditText.inputType = InputType.TYPE_CLASS_TEXT
            1 -> binding.inputEditText.inputType = InputType.TYPE_CLASS_NUMBER
            2 -> binding.inputEditText.inputType = InputType.TYPE_CLASS_PHONE
            3 -> binding.inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            4 -> binding.inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> binding.inputEditText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * 设置标签文本
     */
    fun setLabelText(text: CharSequence?) {
        binding.labelTextView.text = text
    }

    /**
     * 设置标签文本样式
     */
    fun setLabelTextStyle(style: Int) {
        when (style) {
            0 -> binding.labelTextView.setTypeface(null, android.graphics.Typeface.NORMAL)
            1 -> binding.labelTextView.setTypeface(null, android.graphics.Typeface.BOLD)
            else -> binding.labelTextView.setTypeface(null, android.graphics.Typeface.NORMAL)
        }
    }

    /**
     * 设置右侧图标点击监听器
     */
    fun setRightIconClickListener(listener: View.OnClickListener?) {
        // Replaces any listener on the icon, including the password toggle set up in init; null
        // removes it.
        binding.rightIconImageView.setOnClickListener(listener)
    }

    /**
     * 设置是否显示标签
     */
    fun setShowLabel(showLabel: Boolean) {
        binding.labelTextView.visibility = if (showLabel) VISIBLE else GONE
    }

    /**
     * 切换密码显示/隐藏
     */
    private fun togglePasswordVisibility() {
        // Does nothing unless the field was declared as a password in XML.
        if (isPassword) {
            if (isPasswordVisible) {
                // 隐藏密码
                binding.inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_close)
            } else {
                // 显示密码
                binding.inputEditText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_open)
            }
            // The flag flips after the input type and icon change, so the next tap takes the other
            // branch: the first tap sees false, shows the text with the open eye and sets the flag
            // true. Afterwards setSelection moves the cursor to the end of the text, or to 0 when
            // empty.
            isPasswordVisible = !isPasswordVisible
            // 保持光标位置
            binding.inputEditText.setSelection(binding.inputEditText.text?.length ?: 0)
        }
    }

    /**
     * 显示错误提示
     */
    fun showError() {
        // Shows whatever error text was set last, from the errorText attribute or an earlier
        // showError(message); the text watcher hides it again on the next edit.
        binding.errorTextView.visibility = VISIBLE
    }

    /**
     * 显示错误提示，并设置错误文本
     */
    fun showError(errorMessage: String?) {
        // A null or empty message keeps the previous error text but still shows the view.
        if (!TextUtils.isEmpty(errorMessage)) {
            binding.errorTextView.text = errorMessage
        }
        binding.errorTextView.visibility = VISIBLE
    }
}

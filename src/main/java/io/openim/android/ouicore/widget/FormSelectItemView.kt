/*
 * Builds a vertical form row of a label, a select area holding text, icon and arrow, and an error
 * line, set up from XML attributes and then through setters. init clears any children, inflates
 * the layout and caches the three select-area views in nullable fields via initViews. It then
 * applies attributes through the same public setters callers use. Those setters act on the cached
 * views with safe calls, so they do nothing until initViews has run. No code here hides the error
 * by itself; it stays until hideError is called.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.ViewFormSelectItemBinding

/**
 * 表单选择项组件
 * 包含：标签, 选项按钮（可选组件）
 */
class FormSelectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before initViews or any setter reads it; reading it earlier throws.
     */
    private lateinit var binding: ViewFormSelectItemBinding
    
    /**
     * Filled by initViews from the binding; null before that.
     */
    private var selectTextView: TextView? = null
    private var selectIconView: ImageView? = null
    private var arrowView: ImageView? = null
    
    init {
        init(context, attrs)
    }
    
    /**
     * 初始化视图和属性
     */
    protected fun init(
        context: Context,
        attrs: AttributeSet?
    ) {
        orientation = VERTICAL
        // Clears existing children so a repeated init does not stack a second inflated layout
        // under the first.
        removeAllViews()
        
        binding = ViewFormSelectItemBinding.inflate(LayoutInflater.from(context), this, true)
        
        // Must follow inflation because it reads the binding, and must come before the attribute
        // block because the setters below go through these cached views.
        initViews()
        
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FormSelectItemView)
            
            // Label 属性
            val labelText =
                typedArray.getString(R.styleable.FormSelectItemView_labelText)
            if (!TextUtils.isEmpty(labelText)) {
                binding.labelTextView.text = labelText
            }
            val labelTextColor = typedArray.getColor(
                R.styleable.FormSelectItemView_labelTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.labelTextView.setTextColor(labelTextColor)
            
            // Here the fallback 14 is converted from sp to device pixels, so the px unit receives
            // a scaled size.
            binding.labelTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimension(
                    R.styleable.FormSelectItemView_labelTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
                )
            )
            
            // 选项按钮属性
            val selectText =
                typedArray.getString(R.styleable.FormSelectItemView_selectText)
            // A missing attribute leaves the layout's text; an empty one is also ignored inside
            // setSelectText.
            selectText?.let { setSelectText(it) }
            
            val selectIcon =
                typedArray.getResourceId(R.styleable.FormSelectItemView_selectIcon, 0)
            // Resource id 0 means no icon attribute, so setSelectIcon is skipped rather than
            // hiding the view.
            if (selectIcon != 0) {
                setSelectIcon(selectIcon)
            }
            
            // Runs after setSelectIcon, so this flag decides the final icon visibility; with the
            // default true the icon view is shown even when no selectIcon was given.
            showSelectIcon(typedArray.getBoolean(R.styleable.FormSelectItemView_showSelectIcon, true))
            
            showArrow(typedArray.getBoolean(R.styleable.FormSelectItemView_showArrow, true))
            
            val selectTextColor = typedArray.getColor(
                R.styleable.FormSelectItemView_selectTextColor,
                ContextCompat.getColor(context, R.color.color_8E9AB0)
            )
            setSelectTextColor(selectTextColor)
            
            // 选择按钮背景
            val selectLayoutBackground =
                typedArray.getDrawable(R.styleable.FormSelectItemView_selectLayoutBackground)
            selectLayoutBackground?.let {
                binding.selectLayout.background = it
            }
            
            // 设置标签是否显示
            val isShowLabel =
                typedArray.getBoolean(R.styleable.FormSelectItemView_isShowLabel, true)
            binding.labelTextView.visibility = if (isShowLabel) VISIBLE else GONE
            
            typedArray.recycle()
        }
    }
    
    /**
     * 初始化视图
     */
    protected fun initViews() {
        // Kept as direct references so the getters below can hand these views to callers.
        selectTextView = binding.tvSelectText
        selectIconView = binding.ivSelectIcon
        arrowView = binding.ivArrow
    }

    /**
     * 隐藏错误提示
     */
    fun hideError() {
        binding.errorTextView.visibility = GONE
    }
    
    /**
     * 设置标签文本
     */
    fun setLabelText(text: CharSequence?) {
        binding.labelTextView.text = text
    }
    
    /**
     * 设置选项图标
     */
    fun setSelectIcon(resId: Int) {
        selectIconView?.let {
            // An id of 0 hides the icon; any other id shows it with that image.
            if (resId != 0) {
                it.setImageResource(resId)
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }
    
    /**
     * 设置选项文本
     */
    fun setSelectText(text: String?) {
        // Null or empty text is ignored, so this cannot clear the text or hide the view; any other
        // value also makes the view visible.
        if (selectTextView != null && !text.isNullOrEmpty()) {
            selectTextView?.text = text
            selectTextView?.visibility = VISIBLE
        }
    }
    
    /**
     * 设置选项文本颜色
     */
    fun setSelectTextColor(color: Int) {
        selectTextView?.setTextColor(color)
    }
    
    /**
     * 设置是否显示箭头
     */
    fun showArrow(isShow: Boolean) {
        arrowView?.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 显示错误提示
     */
    fun showError(errorMessage: String?) {
        // A null or empty message keeps the earlier error text but still shows the view.
        if (!TextUtils.isEmpty(errorMessage)) {
            binding.errorTextView.text = errorMessage
        }
        binding.errorTextView.visibility = VISIBLE
    }
    
    /**
     * 设置是否显示选择图标
     */
    fun showSelectIcon(isShow: Boolean) {
        selectIconView?.visibility = if (isShow) VISIBLE else GONE
    }
    
    /**
     * 获取选项文本视图
     */
    fun getSelectTextView(): TextView? = selectTextView
    
    /**
     * 获取选项图标视图
     */
    fun getSelectIconView(): ImageView? = selectIconView
    
    /**
     * 获取箭头视图
     */
    fun getArrowView(): ImageView? = arrowView
    
    /**
     * 获取选项文本
     */
    fun getSelectText(): String {
        // Returns an empty string instead of null when the view is not cached.
        return selectTextView?.text?.toString() ?: ""
    }
}

/*
 * Builds a settings row with a title, left icon, right text, right icon and arrow, set up from XML
 * attributes once at construction and changed later through the setters. The constructor inflates
 * the row layout into this LinearLayout, then reads the SettingItemView styleable; callers may
 * also reach each child view through the getters.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.ViewSettingItemBinding
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSettingItemBinding

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Passing this with attachToParent true puts the inflated views inside this row;
        // init(attrs) reads binding, so it must run after inflation.
        binding = ViewSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Views created in code have no attributes, so the layout's own defaults stay until
        // setters are called.
        attrs?.let {
            // 先获取属性
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SettingItemView)

            // 设置图标
            val icon = typedArray.getResourceId(R.styleable.SettingItemView_itemIcon, 0)
            // 0 is the default passed to getResourceId, so it means no itemIcon was given.
            if (icon != 0) {
                binding.ivIcon.setImageResource(icon)
            } else {
                binding.ivIcon.gone()
            }

            // 设置标题
            val title = typedArray.getString(R.styleable.SettingItemView_itemTitle)
            if (title != null) {
                binding.tvTitle.text = title
            }

            // 设置是否显示图标
            val showIcon = typedArray.getBoolean(R.styleable.SettingItemView_showIcon, false)
            // Runs after the itemIcon branch, so showIcon decides the final visibility: with its
            // default false, an itemIcon stays hidden unless showIcon is also true.
            binding.ivIcon.visibility = if (showIcon) VISIBLE else GONE

            // 设置右侧文字
            val rightText = typedArray.getString(R.styleable.SettingItemView_rightText)
            if (rightText != null) {
                binding.tvRightText.text = rightText
                binding.tvRightText.visible()
            }

            // 设置右侧图标
            val rightIcon = typedArray.getResourceId(R.styleable.SettingItemView_rightIcon, 0)
            if (rightIcon != 0) {
                binding.ivRightIcon.setImageResource(rightIcon)
                binding.ivRightIcon.visible()
            }

            // 设置是否显示箭头
            val showArrow = typedArray.getBoolean(R.styleable.SettingItemView_showArrow, true)
            // The arrow shows by default when showArrow is not set.
            binding.ivArrow.visibleOrGone(showArrow)

            // These ouicore colors are only fallbacks, used when titleTextColor or rightTextColor
            // is absent.
            val tColor = ContextCompat.getColor(
                context,
                io.openim.android.ouicore.R.color.color_FF000000
            )
            // 设置标题颜色
            val titleTextColor = typedArray.getColor(
                R.styleable.SettingItemView_titleTextColor,
                tColor
            )
            binding.tvTitle.setTextColor(titleTextColor)

            val rColor = ContextCompat.getColor(
                context,
                io.openim.android.ouicore.R.color.color_8E9AB0
            )
            // 设置右侧文字颜色
            val rightTextColor = typedArray.getColor(
                R.styleable.SettingItemView_rightTextColor,
                rColor
            )
            binding.tvRightText.setTextColor(rightTextColor)

            // No attribute may be read from typedArray after it is recycled.
            typedArray.recycle()
        }
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    /**
     * Unlike showIcon, a non-zero id also makes the icon visible, and 0 hides it.
     */
    fun setIcon(resId: Int) {
        if (resId != 0) {
            binding.ivIcon.setImageResource(resId)
            binding.ivIcon.visible()
        } else {
            binding.ivIcon.gone()
        }
    }

    fun setRightText(text: String?) {
        // Null and empty strings both hide the right text instead of showing an empty view.
        if (!text.isNullOrEmpty()) {
            binding.tvRightText.text = text
            binding.tvRightText.visible()
        } else {
            binding.tvRightText.gone()
        }
    }

    fun setRightIcon(resId: Int) {
        if (resId != 0) {
            binding.ivRightIcon.setImageResource(resId)
            binding.ivRightIcon.visible()
        } else {
            binding.ivRightIcon.gone()
        }
    }

    fun showArrow(show: Boolean) {
        binding.ivArrow.visibleOrGone(show)
    }

    fun showIcon(show: Boolean) {
        binding.ivIcon.visibleOrGone(show)
    }

    // 获取子视图的方法
    fun getTitleView(): TextView = binding.tvTitle
    fun getRightTextView(): TextView = binding.tvRightText
    fun getIconView(): ImageView = binding.ivIcon
    fun getRightIconView(): ImageView = binding.ivRightIcon
    fun getArrowView(): ImageView = binding.ivArrow
}

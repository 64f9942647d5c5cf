/*
 * Shows a tappable field that opens a CommonPopupWindow listing QuestionBean items, and puts the
 * chosen item's question text where the placeholder was. The constructor reads the XML attributes,
 * builds one popup, and connects its selection and dismiss callbacks back to this view. setData
 * copies items into dataList and passes that list to the popup. A selection made in the popup or
 * through setSelection updates selectedItem, selectedPosition and the two text views. Only popup
 * selections reach the outer listener.
 */
package com.telrotro.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.LayoutCommonSelectorBinding

import q.rorbin.badgeview.DisplayUtil

class CommonSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the attached parent, so the layout's children go straight into
     * this LinearLayout.
     */
    private val binding: LayoutCommonSelectorBinding =
        LayoutCommonSelectorBinding.inflate(LayoutInflater.from(context), this, true)

    private var dataList: MutableList<QuestionBean> = mutableListOf()
    private var selectedItem: QuestionBean? = null
    /**
     * -1 means nothing is selected, and clearSelection sets it back to -1.
     */
    private var selectedPosition: Int = -1
    private var listener: OnItemSelectedListener? = null
    private var popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var popupHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var showArrow: Boolean = true
    private var placeholderText: String? = null
    private var popupWindow: CommonPopupWindow? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSelector)
        placeholderText = typedArray.getString(R.styleable.CommonSelector_placeholderText)
        // A missing attribute yields WRAP_CONTENT (-2), which the size check below treats as
        // unset.
        popupWidth = typedArray.getDimensionPixelSize(R.styleable.CommonSelector_popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupHeight = typedArray.getDimensionPixelSize(R.styleable.CommonSelector_popupHeight, ViewGroup.LayoutParams.WRAP_CONTENT)
        showArrow = typedArray.getBoolean(R.styleable.CommonSelector_showArrow, true)
        val background = typedArray.getDrawable(R.styleable.CommonSelector_selectBackground)
        if (background != null) {
            binding.llSelectorContainer.background = background
        }
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used once it is recycled.
        typedArray.recycle()

        placeholderText?.let {
            binding.tvPlaceholder.text = it
        }

        if (!showArrow) {
            binding.ivArrow.visibility = View.GONE
        }

        dataList = mutableListOf()

        // 创建弹窗
        if (popupWidth <= 0) popupWidth = DisplayUtil.dp2px(context, 300f)
        // Any non-positive size becomes a fixed size, including WRAP_CONTENT (-2) and MATCH_PARENT
        // (-1). For example, with no popupWidth attribute the width is -2, so it becomes 300dp
        // converted to pixels.
        if (popupHeight <= 0) popupHeight = DisplayUtil.dp2px(context, 200f)
        popupWindow = CommonPopupWindow(context, popupWidth, popupHeight)

        // 设置监听器
        popupWindow!!.setOnItemSelectedListener(object : CommonPopupWindow.OnItemSelectedListener {
            // Updates the local state and swaps the placeholder for the selected text before
            // forwarding the same position and item to the outer listener.
            override fun onItemSelected(position: Int, item: QuestionBean) {
                selectedItem = item
                selectedPosition = position
                binding.tvPlaceholder.visibility = View.GONE
                binding.tvSelectedText.text = item?.question
                binding.tvSelectedText.visibility = View.VISIBLE
                listener?.onItemSelected(position, item)
            }
        })

        // 设置点击事件
        binding.llSelectorContainer.setOnClickListener { v: View? ->
            if (popupWindow != null && popupWindow!!.isShowing) {
                // Tapping while the popup is open closes it, and the dismiss listener then turns
                // the arrow back down.
                popupWindow!!.dismiss()
            } else {
                showPopupWindow()
                rotateArrow(true)
            }
        }

        // 设置箭头旋转动画
        popupWindow!!.setOnDismissListener { rotateArrow(false) }
    }

    /**
     * Turns the arrow to 180 degrees when the popup opens and back to 0 on dismiss, over 200 ms.
     * Nothing happens when the arrow is hidden.
     */
    private fun rotateArrow(isUp: Boolean) {
        if (showArrow) {
            val rotation = if (isUp) 180f else 0f
            binding.ivArrow.animate()
                .rotation(rotation)
                .setDuration(200)
                .start()
        }
    }

    private var anchorView: View? = null

    /**
     * With an anchor set, the popup is placed with showBelowView using this view and the anchor.
     * Otherwise it uses showBelow with zero offsets.
     */
    private fun showPopupWindow() {
        if (anchorView != null && popupWindow != null) {
            popupWindow!!.showBelowView(this, anchorView!!)
        } else if (anchorView == null && popupWindow != null) {
            popupWindow!!.showBelow(this, 0, 0)
        }
    }

    /**
     * Null input leaves both the current list and the popup unchanged. Non-null input replaces the
     * whole contents.
     */
    fun setData(data: List<QuestionBean>?) {
        if (data != null) {
            dataList.clear()
            dataList.addAll(data)
            if (popupWindow != null) {
                popupWindow!!.setData(dataList)
            }
        }
    }

    fun setData(data: Array<QuestionBean>?) {
        if (data != null) {
            dataList.clear()
            dataList.addAll(data)
            if (popupWindow != null) {
                popupWindow!!.setData(dataList)
            }
        }
    }

    /**
     * Positions outside the list are ignored. With three items, position 3 or -1 does nothing.
     */
    fun setSelection(position: Int) {
        if (position >= 0 && position < dataList.size) {
            setSelection(dataList[position])
        }
    }

    /**
     * The item must be in dataList by equals. indexOf gives its first index, so duplicate items
     * resolve to the earliest match. The outer listener is not notified.
     */
    fun setSelection(item: QuestionBean?) {
        if (item != null && dataList.contains(item)) {
            selectedItem = item
            selectedPosition = dataList.indexOf(item)
            binding.tvPlaceholder.visibility = GONE
            binding.tvSelectedText.text = item.question
            binding.tvSelectedText.visibility = VISIBLE
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getSelectedItem(): QuestionBean? {
        return selectedItem
    }

    fun getSelectedText(): String? {
        return selectedItem?.question
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: QuestionBean?)
    }

    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    /**
     * Forwards the width to the popup only. The popupWidth field keeps the value set in the
     * constructor.
     */
    fun setPopupWidth(width: Int) {
        // 如果弹窗已创建，更新其尺寸
        if (popupWindow != null) {
            popupWindow!!.setPopupWidth(width)
        }
    }

    fun setPopupHeight(height: Int) {
        // 如果弹窗已创建，更新其尺寸
        if (popupWindow != null) {
            popupWindow!!.setPopupHeight(height)
        }
    }

    /**
     * Returns to the no-selection state without notifying the listener, showing whatever
     * placeholder text was last set.
     */
    fun clearSelection() {
        selectedItem = null
        selectedPosition = -1
        binding.tvSelectedText.visibility = GONE
        binding.tvPlaceholder.visibility = VISIBLE
    }

    fun setPlaceholder(placeholder: String?) {
        this.placeholderText = placeholder
        binding.tvPlaceholder.text = placeholder
    }

    /**
     * Overrides View.isSelected so it reports whether an item has been chosen, not the view's own
     * selected state.
     */
    override fun isSelected(): Boolean {
        return selectedItem != null
    }

    /**
     * Dismisses a popup that is still open when this view leaves the window, so it does not stay
     * on screen without its host.
     */
    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }
}

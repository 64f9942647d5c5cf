package com.telrotro.app.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.PopupCommonListBinding

/**
 * 通用 PopupWindow
 *
 * 可复用的下拉列表弹窗组件，基于 ListView + ArrayAdapter 实现。
 *
 * 特点：
 * - 使用 ViewBinding 自动绑定视图，无需 findViewById
 * - 设置选项监听器回调选中事件
 *
 * 使用示例：
 * ```kotlin
 * val popup = CommonPopupWindow(
 *     context = requireContext(),
 *     width = 300,
 *     height = ViewGroup.LayoutParams.WRAP_CONTENT
 * )
 * popup.setData(dataList)
 * popup.setOnItemSelectedListener(object : CommonPopupWindow.OnItemSelectedListener {
 *     override fun onItemSelected(position: Int, item: QuestionBean) {
 *         // 处理选中
 *     }
 * })
 * popup.showBelow(anchorView, 0, 0)
 * ```
 */
class CommonPopupWindow : PopupWindow {

    /**
     * 选项选中监听器接口
     */
    interface OnItemSelectedListener {
        /**
         * 当选项被选中时回调
         *
         * @param position 选中的位置索引（0 开始）
         * @param item 被选中的 [QuestionBean] 对象
         */
        fun onItemSelected(position: Int, item: QuestionBean)
    }

    private val hostContext: Context
    private val binding: PopupCommonListBinding
    private var listener: OnItemSelectedListener? = null
    private var adapter: ArrayAdapter<QuestionBean>? = null
    private var dataList: MutableList<QuestionBean> = mutableListOf()

    /**
     * 构造函数（传入已有视图）
     *
     * 内部自动完成 ViewBinding 绑定，调用方无需手动 findViewById。
     *
     * @param context 上下文
     * @param contentView 弹窗内容视图（应包含 lv_popup 的 ListView）
     * @param width 弹窗宽度
     * @param height 弹窗高度
     */
    @Deprecated("Use constructor(context, width, height)")
    constructor(context: Context, contentView: View, width: Int, height: Int) : super(contentView, width, height) {
        this.hostContext = context
        this.binding = PopupCommonListBinding.bind(contentView)
        initView()
    }

    /**
     * 构造函数（通过 ViewBinding 绑定）
     *
     * @param context 上下文
     * @param width 弹窗宽度
     * @param height 弹窗高度
     */
    constructor(context: Context, width: Int, height: Int) : super(width, height) {
        this.hostContext = context
        this.binding = PopupCommonListBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        initView()
    }

    /**
     * 初始化视图配置
     */
    private fun initView() {
        // 设置外部可点击关闭
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 初始化列表
        dataList = mutableListOf()
        adapter = ArrayAdapter(hostContext, R.layout.item_popup_text, R.id.tvItemText, dataList)
        binding.lvPopup.adapter = adapter

        // 设置条目点击事件
        binding.lvPopup.setOnItemClickListener { _, _, position, _ ->
            listener?.onItemSelected(position, dataList[position])
            dismiss()
        }
    }

    /**
     * 设置显示数据
     *
     * @param data 数据列表
     */
    fun setData(data: List<QuestionBean>?) {
        data ?: return
        dataList.clear()
        dataList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 设置选项选中监听器
     *
     * @param listener 监听器实例
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /**
     * 设置弹窗高度
     *
     * @param height 像素值
     */
    fun setPopupHeight(height: Int) {
        this.height = height
    }

    /**
     * 设置弹窗宽度
     *
     * @param width 像素值
     */
    fun setPopupWidth(width: Int) {
        this.width = width
    }

    /**
     * 在指定锚点视图下方显示弹窗
     *
     * 自动处理弹窗显示，如果已在显示则忽略。
     *
     * @param anchor 锚点视图
     * @param xOffset X偏移（像素）
     * @param yOffset Y偏移（像素）
     */
    fun showBelow(anchor: View?, xOffset: Int, yOffset: Int) {
        if (!isShowing) {
            showAsDropDown(anchor, xOffset, yOffset)
        }
    }

    /**
     * 在指定视图下方显示
     *
     * 计算锚点视图相对于目标视图的偏移量，并在锚点视图下方显示弹窗。
     *
     * @param anchor 锚点视图（用于计算位置）
     * @param target 用于显示弹窗的根视图
     */
    fun showBelowView(anchor: View?, target: View?) {
        if (isShowing || anchor == null || target == null) return

        // 获取锚点视图在屏幕中的位置
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // 获取 PopupWindow 根视图在屏幕中的位置
        val popupRootLocation = IntArray(2)
        target.getLocationOnScreen(popupRootLocation)

        // 计算相对偏移
        val offsetX = location[0] - popupRootLocation[0]
        val offsetY = location[1] - popupRootLocation[1] + anchor.height

        showAtLocation(target, Gravity.NO_GRAVITY, offsetX, offsetY)
    }
}

/*
 * Shows a centred card dialog with a title, an optional subtitle, body text, a close icon and a
 * confirm button. Callers chain the setters, which store values in fields and return the same
 * dialog. onCreate inflates the binding and sizes the window, then initViews copies the stored
 * fields into the views. Setters called after creation also write straight to the views, so they
 * work before or after show(). The back key and outside taps do not close it; only the close icon
 * or the confirm button do.
 */
package com.telrotro.app.dialog

import com.telrotro.shybase.utils.systemServiceOf
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogCustomBinding

/**
 * 自定义对话框
 */
class CustomDialog(context: Context) : Dialog(context) {
    
    /**
     * Only valid after onCreate. The setters check isInitialized before touching it, and initViews
     * relies on it being set.
     */
    private lateinit var binding: DialogCustomBinding
    private var titleText: String? = null
    private var subtitleText: String = ""
    private var contentText: String = ""
    private var buttonText: String? = null
    private var onConfirmClick: (() -> Unit)? = null
    /**
     * Turned on only by setSubtitle. Even then, initViews hides the subtitle when its text is
     * empty.
     */
    private var showSubtitle: Boolean = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 移除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        // 初始化binding
        binding = DialogCustomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        window?.apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
            // 获取屏幕宽度和高度
            val metrics = DisplayMetrics()
            // The window service is fetched by a decoded name and cast to WindowManager. Its
            // default display metrics supply the screen width used below.
            val windowManager = context.systemServiceOf(StringDecoder._se_v1("").intern(), WindowManager::class.java) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            
            // 设置弹窗宽度为屏幕宽度的90%
            val width = (metrics.widthPixels * 0.9f).toInt()
            // Width is 90% of the screen width, so 1080 px gives 972 px. Height follows the
            // content.
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            
            // 设置弹窗位置居中
            setGravity(Gravity.CENTER)
            
            // 窗口外的触摸事件交给下层窗口处理
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
        
        // 设置点击外部不可取消
        setCancelable(false)
        // Back presses and outside taps are ignored. Because of FLAG_NOT_TOUCH_MODAL, outside
        // touches reach the window below instead.
        setCanceledOnTouchOutside(false)
        
        // Runs last, so the binding exists and every value stored by earlier setter calls gets
        // applied.
        initViews()
    }
    
    /**
     * Title and button fall back to string resources when no text was set. Content defaults to
     * blank.
     */
    private fun initViews() {
        // 设置标题
        binding.tvTitle.text = titleText ?: context.getString(R.string.dialog_title_tips)
        
        // 设置副标题（可选）
        if (showSubtitle && subtitleText.isNotEmpty()) {
            binding.tvSubtitle.visibility = View.VISIBLE
            binding.tvSubtitle.text = subtitleText
        } else {
            binding.tvSubtitle.visibility = View.GONE
        }
        
        // 设置内容
        binding.tvContent.text = contentText
        
        // 设置按钮文本
        binding.btnConfirm.text = buttonText ?: context.getString(R.string.common_confirm)
        
        // 关闭按钮点击事件
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        
        // 确定按钮点击事件
        binding.btnConfirm.setOnClickListener {
            // The listener runs before dismiss. With no listener set, the button only closes the
            // dialog.
            onConfirmClick?.invoke()
            dismiss()
        }
    }
    
    /**
     * 设置标题
     */
    fun setTitle(title: String): CustomDialog {
        this.titleText = title
        // Before onCreate the value is only stored, and initViews applies it later. After onCreate
        // the view updates at once. The other text setters follow the same pattern.
        if (::binding.isInitialized) {
            binding.tvTitle.text = title
        }
        return this
    }
    
    /**
     * 设置副标题
     */
    fun setSubtitle(subtitle: String): CustomDialog {
        this.subtitleText = subtitle
        // Marks the subtitle for display. If the dialog already exists, it is shown immediately.
        this.showSubtitle = true
        if (::binding.isInitialized) {
            binding.tvSubtitle.visibility = View.VISIBLE
            binding.tvSubtitle.text = subtitle
        }
        return this
    }
    
    /**
     * 设置内容
     */
    fun setContent(content: String): CustomDialog {
        this.contentText = content
        if (::binding.isInitialized) {
            binding.tvContent.text = content
        }
        return this
    }
    
    /**
     * 设置按钮文本
     */
    fun setButtonText(text: String): CustomDialog {
        this.buttonText = text
        if (::binding.isInitialized) {
            binding.btnConfirm.text = text
        }
        return this
    }
    
    /**
     * 设置确定按钮点击事件
     */
    fun setOnConfirmClickListener(listener: () -> Unit): CustomDialog {
        // Only stored here. It is read when the confirm button is clicked, so it can be set at any
        // time before that.
        this.onConfirmClick = listener
        return this
    }
}

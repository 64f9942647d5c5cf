/*
 * Shows three DialogX CustomDialog popups: a confirm prompt, a nickname editor and a gender
 * picker. Each method returns early on a null context. It then passes an OnBindView with a layout
 * resource, and onBind binds the inflated view through its generated binding, fills texts and
 * attaches click handlers that call the caller's callback and dismiss. Afterwards each dialog gets
 * a cancelable flag and a semi-transparent mask colour, and show is called. The object holds no
 * state between calls; the gender picker keeps its choice in a local captured by its handlers.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.LayoutConfirmDialogBinding
import com.telrotro.shybase.databinding.LayoutEditNicknameDialogBinding
import com.telrotro.shybase.databinding.LayoutSelectGenderDialogBinding
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

/**
 * 通用弹层管理工具类
 *
 * 用于展示各种常用弹层：编辑昵称弹层、性别选择弹层、确认弹层等
 */
object CommonDialogShowUtils {


    /**
     * 显示确认弹层
     *
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param clickSureListener 点击确定回调（如果 dismissOnConfirm = true，在调用此回调后会自动关闭弹层）
     * @param clickCancelListener 点击取消回调（可选）
     * @param cancelable 是否可以点击外部取消
     * @param showClose 是否显示关闭按钮
     * @param dismissOnConfirm 是否在点击确定后自动关闭弹层，默认 true
     * @param confirmText 确定按钮文本，如果为空则使用默认文本
     */
    fun showConfirmDialog(
        context: Context?,
        title: String = "",
        content: String = "",
        clickSureListener: (() -> Unit)?,
        clickCancelListener: (() -> Unit)? = null,
        cancelable: Boolean = true,
        showClose: Boolean = true,
        dismissOnConfirm: Boolean = true,
        confirmText: String? = null
    ) {
        // The context is needed later to resolve the mask colour with ContextCompat.getColor, so a
        // null context returns silently with no dialog and no callback.
        if (context == null) return
        
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_confirm_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // When onBind receives a null view, the let block is skipped, so no texts or click
                // handlers are set.
                v?.let { view ->
                    val binding = LayoutConfirmDialogBinding.bind(view)
                    
                    // 设置标题
                    binding.tvTitle.text = title
                    
                    // 设置内容
                    binding.tvContent.text = content
                    
                    // 处理关闭按钮
                    if (showClose) {
                        // showClose only changes visibility; the close click handler below is
                        // attached in both cases.
                        binding.ivClose.visible()
                    } else {
                        binding.ivClose.gone()
                    }
                    
                    // 点击关闭按钮
                    binding.ivClose.click {
                        // In this method the cancel callback runs only from the close button and
                        // runs before dismiss; dismissing by tapping outside when cancelable is
                        // true does not call it here.
                        clickCancelListener?.invoke()
                        dialog?.dismiss()
                    }
                    
                    // 设置确定按钮文案
                    if (confirmText != null && confirmText.isNotBlank()) {
                        // A null, empty or whitespace-only confirmText, such as "  ", keeps the
                        // button text from the layout.
                        binding.tvConfirm.text = confirmText
                    }
                    
                    // 点击确定按钮
                    binding.tvConfirm.click {
                        // The callback runs before any dismiss, so with dismissOnConfirm false the
                        // dialog stays open after the callback. The method returns Unit, so it
                        // gives the caller no handle to the dialog.
                        clickSureListener?.invoke()
                        // 如果设置了自动关闭，则在调用回调后立即关闭弹层
                        if (dismissOnConfirm) {
                            dialog?.dismiss()
                        }
                    }
                }
            }
        }).apply {
            setCancelable(cancelable)
            // All three dialogs use the same mask colour resource from the ouicore module.
            setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            show()
        }
    }

    /**
     * 显示编辑昵称弹层
     *
     * @param context 上下文
     * @param currentNickname 当前昵称
     * @param onConfirm 点击确定回调，参数为输入的昵称
     */
    fun showEditNicknameDialog(
        context: Context?,
        currentNickname: String = "",
        onConfirm: ((String) -> Unit)?
    ) {
        if (context == null) return
        
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_edit_nickname_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    val binding = LayoutEditNicknameDialogBinding.bind(view)
                    
                    // 设置当前昵称
                    binding.etNickname.setText(currentNickname)
                    // Puts the cursor after the prefilled text; for "Tom" the selection index is
                    // 3.
                    binding.etNickname.setSelection(currentNickname.length)
                    
                    // 点击关闭按钮
                    binding.ivClose.click {
                        // The close and cancel buttons both dismiss without calling onConfirm, so
                        // the caller learns nothing of a cancel.
                        dialog?.dismiss()
                    }
                    
                    // 点击取消按钮
                    binding.tvCancel.click {
                        dialog?.dismiss()
                    }
                    
                    // 点击确定按钮
                    binding.tvConfirm.click {
                        // The input is trimmed and passed on without an empty check, so
                        // whitespace-only input reaches onConfirm as "".
                        val nickname = binding.etNickname.text.toString().trim()
                        onConfirm?.invoke(nickname)
                        dialog?.dismiss()
                    }
                }
            }
        }).apply {
            // Unlike the confirm dialog, this one is always cancelable by an outside tap.
            setCancelable(true)
            setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            show()
        }
    }

    /**
     * 显示选择性别弹层
     *
     * @param context 上下文
     * @param currentGender 当前性别（0=未设置, 1=男, 2=女）
     * @param onConfirm 点击确定回调，参数为选中的性别
     */
    fun showSelectGenderDialog(
        context: Context?,
        currentGender: Int = 0,
        onConfirm: ((Int) -> Unit)?
    ) {
        if (context == null) return
        
        // Holds the selection for this one dialog. updateSelection and the click lambdas capture
        // it, and it starts from currentGender.
        var selectedGender = currentGender
        
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_select_gender_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    val binding = LayoutSelectGenderDialogBinding.bind(view)
                    
                    // 性别选择更新函数
                    fun updateSelection() {
                        // Any value other than 1 or 2, for example 0 or 3, takes the else branch
                        // and clears both highlights.
                        when (selectedGender) {
                            1 -> {
                                // 男性选中
                                binding.layoutMale.getShapeDrawableBuilder()
                                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary))
                                    .intoBackground()
                                // Each branch repaints both options, so the previously highlighted
                                // one loses its colour when the choice changes.
                                binding.layoutFemale.getShapeDrawableBuilder()
                                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF))
                                    .intoBackground()
                                binding.ivMaleCheck.visible()
                                binding.ivFemaleCheck.gone()
                            }
                            2 -> {
                                // 女性选中
                                binding.layoutFemale.getShapeDrawableBuilder()
                                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary))
                                    .intoBackground()
                                binding.layoutMale.getShapeDrawableBuilder()
                                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF))
                                    .intoBackground()
                                binding.ivFemaleCheck.visible()
                                binding.ivMaleCheck.gone()
                            }
                            else -> {
                                // 未选中
                                binding.layoutMale.getShapeDrawableBuilder()
                                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_00000000))
                                    .intoBackground()
                                // In the unselected state both backgrounds get the transparent
                                // colour resource rather than white.
                                binding.layoutFemale.getShapeDrawableBuilder()
                                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_00000000))
                                    .intoBackground()
                                binding.ivMaleCheck.gone()
                                binding.ivFemaleCheck.gone()
                            }
                        }
                    }
                    
                    // 初始化选中状态
                    updateSelection()
                    
                    // 点击男性
                    binding.layoutMale.click {
                        // Taps only ever set 1 or 2, so once the user picks an option the dialog
                        // cannot go back to unselected.
                        selectedGender = 1
                        updateSelection()
                    }
                    
                    // 点击女性
                    binding.layoutFemale.click {
                        selectedGender = 2
                        updateSelection()
                    }
                    
                    // 点击关闭按钮
                    binding.ivClose.click {
                        dialog?.dismiss()
                    }
                    
                    // 点击取消按钮
                    binding.tvCancel.click {
                        dialog?.dismiss()
                    }
                    
                    // 点击确定按钮
                    binding.tvConfirm.click {
                        // Only a positive value reaches onConfirm. With currentGender 0 and no
                        // tap, confirm just dismisses. An out-of-range start such as 3 with no tap
                        // shows nothing selected yet is still passed as 3.
                        if (selectedGender > 0) {
                            onConfirm?.invoke(selectedGender)
                        }
                        dialog?.dismiss()
                    }
                }
            }
        }).apply {
            // This dialog is also always cancelable, and closing it any way other than the confirm
            // button never calls onConfirm.
            setCancelable(true)
            setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            show()
        }
    }
}

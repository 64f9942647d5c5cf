/*
 * Shows a loading dialog whose icon spins endlessly while it is visible. Callers chain
 * setContentText, setTextColorResId and setIconResId before showDialog, because initView reads
 * those fields when the view is built, so values set afterwards are not applied by this class.
 * initView applies the text, color and icon, tints the icon with the brand color and starts the
 * rotation. Each dismissal path stops the animator first, so it does not keep running after the
 * dialog closes.
 */
package io.openim.android.ouicore.dialog

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.telrotro.shybase.base.ShyBaseDialogFragment
import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.BaseDialogLoadingBinding

class LoadingDialog : ShyBaseDialogFragment<BaseDialogLoadingBinding>() {

    private var animator: ObjectAnimator? = null
    private var contentText: String? = null
    private var textColorResId: Int = 0
    private var iconResId: Int = 0

    private fun startRotateAnim(iv: ImageView?) {
        if (iv == null) return
        binding.loadingContainer.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.place_holder_loading_pic)
        // Rotating from 0 to 359 degrees with a linear interpolator over 1200 ms gives a steady
        // spin of about 0.3 degrees per millisecond, repeated until stopAnim.
        animator = ObjectAnimator.ofFloat(iv, View.ROTATION, 0f, 359f).apply {
            duration = 1200
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BaseDialogLoadingBinding {
        return BaseDialogLoadingBinding.inflate(inflater, container, false)
    }

    override fun onDialogDismissed() {
        stopAnim()
        super.onDialogDismissed()
    }

    override fun dismiss() {
        stopAnim()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        stopAnim()
        super.dismissAllowingStateLoss()
    }

    override fun initView() {
        if (!TextUtils.isEmpty(contentText)) {
            binding.tvCommonDialogText.text = contentText
        }
        // Zero means no color was set, so the layout's default text color stays.
        if (textColorResId > 0) {
            binding.tvCommonDialogText.setTextColor(
                ContextCompat.getColor(requireContext(), textColorResId)
            )
        }

        // loading icon 着色
        if (iconResId > 0) {
            binding.ivCommonDialogLoading.setImageResource(iconResId)
        }
        binding.ivCommonDialogLoading.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.brand_primary),
            PorterDuff.Mode.SRC_IN
        )

        startRotateAnim(binding.ivCommonDialogLoading)
    }

    // ==================== 外部 API ====================

    fun setIconResId(resId: Int): LoadingDialog = apply {
        this.iconResId = resId
    }

    fun setTextColorResId(textColorResId: Int): LoadingDialog = apply {
        this.textColorResId = textColorResId
    }

    fun showDialog(fragmentManager: FragmentManager) {
        showSafely(fragmentManager, "")
    }

    fun setContentText(text: String?): LoadingDialog = apply {
        this.contentText = text
    }

    fun stopAnim() {
        // end jumps the rotation to its final value before cancel, and clearing the field makes
        // repeated calls from the three dismiss paths do nothing.
        animator?.let {
            it.end()
            it.cancel()
        }
        animator = null
    }

    override val cancelOnTouchOutside: Boolean = false

    /**
     * Reads through the binding, so it is only valid while the dialog's view exists.
     */
    val contentTv: TextView
        get() = binding.tvCommonDialogText

    val loadingIv: ImageView
        get() = binding.ivCommonDialogLoading
}

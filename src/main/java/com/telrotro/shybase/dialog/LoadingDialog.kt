/*
 * Shows a small square loading popup that plays a Lottie animation. onCreateView creates the view
 * binding and onDestroyView releases it. onViewCreated starts the animation and onDismiss stops
 * it. onStart styles the window once the dialog exists.
 */
package com.telrotro.shybase.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.databinding.DialogLoadingBinding

/**
 * 加载中弹窗，配合 LottieAnimationView 播放加载动画
 */
class LoadingDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: DialogLoadingBinding? = null
    /**
     * Throws if read outside that span, so stopLoadAnim reads _binding instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = DialogLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view tree be collected while the fragment itself lives
        // on.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // stopLoadAnim tolerates a null binding, so dismissing after the view is destroyed does
        // nothing here.
        stopLoadAnim()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                setBackgroundDrawable(ColorDrawable(0))
                decorView.setPadding(0, 0, 0, 0)
                val lp = attributes
                // Side is 30% of screen width, e.g. 1080 px wide gives 324 px for both height and
                // width, so the window is square.
                lp.height = (resources.displayMetrics.widthPixels * 0.3).toInt()
                lp.width = lp.height
                attributes = lp
                // Only lightly darkens what lies behind the dialog.
                setDimAmount(0.2f)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startLoadAnim()
    }

    private fun startLoadAnim() {
        // Cancels any running animation first, so starting again restarts it.
        stopLoadAnim()
        binding.lottieView.run {
            setFailureListener { } // the file name is a hidden literal (blank): the dialog shows without the animation
            setAnimation(StringDecoder._se_v1("").intern())
            playAnimation()
        }
    }

    private fun stopLoadAnim() {
        _binding?.lottieView?.run {
            // Does nothing when the binding is gone or nothing plays.
            if (isAnimating) cancelAnimation()
        }
    }
}

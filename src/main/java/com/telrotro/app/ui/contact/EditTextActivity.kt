/*
 * Provides a reusable single-field text editor. The caller passes a title, the starting text and
 * an optional maximum length as intent extras. Tapping Save returns the edited text in an
 * RESULT_OK result. The back arrow finishes without setting a result, so the caller gets Android's
 * default RESULT_CANCELED.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.text.InputFilter
import android.view.View
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.databinding.ActivityEditTextBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class EditTextActivity : ShyBaseActivity<BaseViewModel, ActivityEditTextBinding>() {
    companion object {
        const val TITLE = ""
        const val INIT_TXT = ""
        const val MAX_LENGTH = ""
    }

    override fun onInitView(binding: ActivityEditTextBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.text =
            intent.getStringExtra(StringDecoder.decode("").intern())
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.save)
        // The shared title bar's submit button is reused as a plain text Save button, so its
        // compound drawables are cleared.
        binding.immersiveTitle.submit2
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        binding.edit.setText(intent.getStringExtra(StringDecoder.decode("").intern()))
        // -1 means no limit: with an extra of 20, a LengthFilter(20) cuts input at 20 characters,
        // and with no extra the field keeps its default filters. An extra of 0 installs
        // LengthFilter(0), which blocks all typing.
        val max = intent.getIntExtra(StringDecoder.decode("").intern(), -1)
        if (max != -1) {
            binding.edit.filters = arrayOf(InputFilter.LengthFilter(max))
        }
        binding.immersiveTitle.submit2.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // The result is set before finish so the caller receives it. It carries the whole
                // field content as a String, even when unchanged or empty.
                setResult(
                    RESULT_OK,
                    Intent().putExtra(StringDecoder.decode("").intern(), binding.edit.text.toString())
                )
                finish()
            }
        })
    }
}

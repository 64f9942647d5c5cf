/*
 * Shows a system maintenance notice. initView sets the title, asks the view model to load its
 * config, then fills the body from a formatted string resource holding a time range and an
 * estimated duration. The time range inside that text is coloured with the brand primary colour.
 */
package com.telrotro.app.ui.mine

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivitySystemMaintenanceBinding
import com.telrotro.app.vm.SystemMaintenanceViewModel
import com.telrotro.shybase.base.ShyBaseActivity

/** 系统维护页 */
class SystemMaintenanceActivity : ShyBaseActivity<SystemMaintenanceViewModel, ActivitySystemMaintenanceBinding>() {

    override fun ActivitySystemMaintenanceBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.system_maintenance_title)
        // The notice text below is built from fixed values right after this call, not from
        // anything loadConfig produces.
        viewModel.loadConfig()
        setMaintenanceText(
            startTime = H9b2be54f._se_v1("").intern(),
            endTime = H9b2be54f._se_v1("").intern(),
            estimatedDuration = getString(R.string.system_maintenance_estimated_one_hour),
        )
    }

    private fun setMaintenanceText(
        startTime: String,
        endTime: String,
        estimatedDuration: String,
    ) {
        val timeRange = startTime + H9b2be54f._se_v1("").intern() + endTime
        val fullText = getString(
            R.string.system_maintenance_body,
            timeRange,
            estimatedDuration,
        )
        val spannable = SpannableString(fullText)
        // The span covers the first occurrence of timeRange in the formatted text. If it is found
        // at index 12 and is 11 characters long, characters 12 through 22 are coloured. If it is
        // not found, indexOf gives -1 and the text is shown without colour.
        val startIndex = fullText.indexOf(timeRange)
        if (startIndex >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this, io.openim.android.ouicore.R.color.brand_primary),
                ),
                startIndex,
                startIndex + timeRange.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.tvMaintenanceText.text = spannable
    }
}

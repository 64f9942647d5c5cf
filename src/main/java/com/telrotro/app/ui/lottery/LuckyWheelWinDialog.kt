/*
 * Shows the outcome of a lucky-wheel spin as a dialog built from a BigWheelSpinResult. The prize
 * name and icon are filled in once during construction, and the confirm view dismisses the dialog.
 */
package com.telrotro.app.ui.lottery

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telrotro.app.R
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg

class LuckyWheelWinDialog(context: Context, result: BigWheelSpinResult) :
    Dialog(context, io.openim.android.ouicore.R.style.common_dialog) {

    init {
        setContentView(R.layout.dialog_lucky_wheel_win)
        (window?.decorView as? android.view.ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
        }
        // The width is 85% of the screen, for example 918 px on a 1080 px display, and the height
        // wraps the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // A null or blank prizeName falls back to reward.
        val prizeName = result.prizeName?.takeIf { it.isNotBlank() } ?: result.reward
        findViewById<TextView>(R.id.tvWinPrizeName).text = prizeName

        val prizeIcon = findViewById<ImageView>(R.id.ivWinPrizeIcon)
        if (!result.prizeIcon.isNullOrBlank()) {
            prizeIcon.loadImg(result.prizeIcon)
        } else {
            prizeIcon.setImageResource(R.drawable.ic_gxt_mall_score_coin)
        }

        findViewById<View>(R.id.tvWinConfirm).click { dismiss() }
    }
}

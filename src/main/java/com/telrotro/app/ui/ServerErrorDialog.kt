/*
 * Shows a modal server-error dialog that back or outside taps can't dismiss, with a retry button,
 * a diagnostic-logs button and, only in debug builds with an Activity context, a debug-tools
 * button. The views are bound in onBind once the dialog inflates its layout. A blank title or
 * button label keeps the layout's default text.
 */
package com.telrotro.app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogServerErrorBinding
import com.telrotro.app.ui.login.LoginDebugHostUi
import com.telrotro.shybase.utils.click

object ServerErrorDialog {
    fun show(
        context: Context,
        content: String,
        onRetry: () -> Unit,
        onDiagnosticLogs: () -> Unit,
        title: String? = null,
        primaryButtonText: String? = null
    ) {
        // A non-Activity context gives null here, which hides the debug tools.
        val activity = context as? Activity
        val showDebugTools = LoginDebugHostUi.isDebugBuild() && activity != null
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_server_error) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // With no view, nothing is bound or wired and the layout shows as inflated.
                val b = v?.let { DialogServerErrorBinding.bind(it) } ?: return
                if (!title.isNullOrBlank()) {
                    b.tvTitle.text = title
                }
                b.tvContent.text = content
                if (!primaryButtonText.isNullOrBlank()) {
                    b.btnRetry.text = primaryButtonText
                }
                // Unlike retry, this leaves the dialog open.
                b.btnDiagnosticLogs.click { onDiagnosticLogs() }
                b.btnRetry.click {
                    // Dismissed before onRetry runs, so the callback starts with this dialog
                    // already closing.
                    dialog?.dismiss()
                    onRetry()
                }
                b.btnDebugTools.visibility = if (showDebugTools) View.VISIBLE else View.GONE
                // Checking activity again smart-casts it to non-null for the menu call.
                if (showDebugTools && activity != null) {
                    b.btnDebugTools.click {
                        LoginDebugHostUi.showDebugToolsMenu(b.btnDebugTools, activity)
                    }
                }
            }
        }).setCancelable(false)
            .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            .show()
    }
}

package io.openim.android.ouicore.widget

import android.content.Context

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.DialogProgressBinding

/** 带文字说明的进度弹窗。 */
class ProgressDialog(context: Context) : BaseDialog(context, R.style.common_dialog) {

    private val view: DialogProgressBinding = DialogProgressBinding.inflate(layoutInflater)

    init {
        setContentView(view.root)
    }

    fun setInfo(info: String?) {
        view.dialogInfo.text = info
    }
}

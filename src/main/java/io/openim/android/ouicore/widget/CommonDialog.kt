package io.openim.android.ouicore.widget

import android.content.Context

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.LayoutCommonDialogBinding

/** 通用确认弹窗：提示文字 + 取消/确认，按钮行为由调用方设置。 */
class CommonDialog(context: Context) : BaseDialog(context, R.style.common_dialog) {

    val mainView: LayoutCommonDialogBinding = LayoutCommonDialogBinding.inflate(layoutInflater)

    init {
        setContentView(mainView.root)
    }
}

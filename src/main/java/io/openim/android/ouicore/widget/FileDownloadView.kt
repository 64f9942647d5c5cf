package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** 消息条目上的下载状态占位。 */
class FileDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)

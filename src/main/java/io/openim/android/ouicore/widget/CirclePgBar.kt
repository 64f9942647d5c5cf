package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** 消息图片/文件上的圆形进度占位。 */
class CirclePgBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)

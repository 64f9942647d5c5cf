package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.SwitchCompat

/** 滑动开关；[setOnSlideButtonClickListener] 只在用户点击切换时回调新状态。 */
class SlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    fun setOnSlideButtonClickListener(listener: (Boolean) -> Unit) {
        setOnClickListener { listener(isChecked) }
    }
}

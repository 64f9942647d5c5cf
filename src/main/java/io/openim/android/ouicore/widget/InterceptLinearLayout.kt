package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/** 可拦截子 View 触摸事件的 LinearLayout（isIntercept 为 true 时子 View 收不到事件）。 */
class InterceptLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var intercept = false

    val isIntercept: Boolean
        get() = intercept

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isIntercept || super.onInterceptTouchEvent(ev)
    }
}

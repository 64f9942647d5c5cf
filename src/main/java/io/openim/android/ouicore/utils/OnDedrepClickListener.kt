/*
 * Subclasses put their click handling in click. onClick passes a click on only when at least
 * timeInterval ms have passed since the last click it let through.
 */
package io.openim.android.ouicore.utils

import android.view.View

/**
 * 防重复点击监听：两次点击间隔小于 timeInterval（默认 700ms）时忽略后一次
 */
abstract class OnDedrepClickListener @JvmOverloads constructor(private var timeInterval: Long = 700) :
    View.OnClickListener {
    /**
     * 上次触发点击的时间
     */
    private var mLastClickTime: Long = 0

    abstract fun click(v: View?)
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // With the default 700 and a last accepted click at 1000, a click at 1500 is dropped and
        // one at 1700 passes. Dropped clicks don't move mLastClickTime.
        if (currentTimeMillis - mLastClickTime < timeInterval) {
            return
        }
        mLastClickTime = currentTimeMillis
        click(v)
    }
}

/*
 * Runs a one-second Timer that counts num down to zero, or up without limit, posting each new
 * value from the timer thread. schedule cancels any running timer before it starts a new one, so
 * only one counter runs per view model, and onCleared stops it.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.base.vm.injection.BaseVM

import java.util.Timer
import java.util.TimerTask

/**
 * 使用timer计时
 */
class CounterVM : BaseVM() {
    private var timer: Timer? = null
    var num = State(0)

    private fun schedule(numL: Int, timerTask: TimerTask) {
        if (null != timer) {
            timer!!.cancel()
            timer = null
        }
        timer = Timer()
        num.value = numL
        // The first tick comes one second after start. For example, setCountdown(3) sets 3, then
        // posts 2, 1 and 0, and the next tick cancels the timer.
        timer?.schedule(timerTask, 1000, 1000)
    }

    override fun onCleared() {
        super.onCleared()
        stopCountdown()
    }

    /**
     * 倒计时
     */
    fun setCountdown(numL: Int) {
        schedule(numL, object : TimerTask() {
            override fun run() {
                if (num.value!! <= 0) {
                    timer?.cancel()
                    timer = null
                    return
                }
                num.postValue(num.value!! - 1)
            }
        })
    }

    /**
     * 计步器
     */
    fun setIncrease() {
        setIncrease(0)
    }

    fun setIncrease(numL: Int) {
        schedule(numL, object : TimerTask() {
            override fun run() {
                num.postValue(num.value!! + 1)
            }
        })
    }

    fun stopCountdown() {
        timer?.cancel()
        timer = null
    }
}

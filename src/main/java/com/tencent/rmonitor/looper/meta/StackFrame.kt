/*
 * Holds one sampled stack trace with its first and last sighting times and how many samples
 * matched it, with instances taken from and returned to a pool through the companion object.
 */
package com.tencent.rmonitor.looper.meta

import com.tencent.bugly.common.utils.RecyclablePool

class StackFrame : RecyclablePool.Recyclable() {

    var startTime: Long = 0
    var endTime: Long = 0
    var frameCount: Int = 0
    var frameIndex: Int = 0
    var stack: Array<StackTraceElement>? = null

    /**
     * A fresh frame counts as one sample, so endTime starts equal to startTime and frameCount
     * starts at 1.
     */
    fun init(frameIndex: Int, stackTrace: Array<StackTraceElement>) {
        this.frameIndex = frameIndex
        startTime = System.currentTimeMillis()
        this.endTime = startTime
        this.frameCount = 1
        this.stack = stackTrace
    }

    /**
     * Compares the lengths first, then each element in order; a frame with no stored stack never
     * matches.
     */
    fun isSameStackTrace(fromStack: Array<StackTraceElement>): Boolean {
        val oldStack = this.stack
        if (oldStack == null || oldStack.size != fromStack.size) {
            return false
        }

        for (i in oldStack.indices) {
            if (oldStack[i] != fromStack[i]) {
                return false
            }
        }
        return true
    }

    /**
     * Clears all fields so the frame can be reused from the pool.
     */
    override fun reset() {
        startTime = 0
        endTime = 0
        frameCount = 0
        frameIndex = 0
        stack = null
    }

    companion object {
        private val poolProvider = PoolProvider(StackFrame::class.java, 50)

        fun obtain(): StackFrame? {
            return poolProvider.pool.obtain(StackFrame::class.java) as StackFrame?
        }

        fun recycle(stackFrame: StackFrame) {
            poolProvider.pool.recycle(stackFrame)
        }
    }
}

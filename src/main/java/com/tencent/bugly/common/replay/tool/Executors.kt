package com.tencent.bugly.common.replay.tool

import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * 关闭线程池：不再接任务，等正在跑的任务结束一小会儿，仍未结束就中断
 */
fun ExecutorService.gracefullyShutdown() {
    synchronized(this) {
        if (!isShutdown) {
            shutdown()
        }
        try {
            if (!awaitTermination(2000, TimeUnit.MILLISECONDS)) {
                shutdownNow()
            }
        } catch (e: InterruptedException) {
            shutdownNow()
            Thread.currentThread().interrupt()
        }
    }
}

package com.tencent.rdelivery.dependencyimpl

import android.os.Handler
import android.os.HandlerThread
import com.tencent.raft.standard.task.IRTask

/**
 * 在后台 HandlerThread 上串行执行任务
 */
class HandlerTask : IRTask {

    private val handler: Handler by lazy {
        Handler(HandlerThread("RDelivery_HandlerTask").apply { start() }.looper)
    }

    override fun startTask(type: IRTask.TaskType, task: Runnable) {
        handler.post(task)
    }
}

package com.tencent.rdelivery

import com.tencent.raft.standard.log.IRLog
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask

/**
 * RDelivery 的外部依赖：网络、存储、任务、日志
 */
class DependencyInjector(
    val netImpl: IRNetwork,
    val storageFactory: IRStorage.IRStorageFactory,
    val taskImpl: IRTask,
    val logImpl: IRLog?
)

package com.telrotro.shybase.net.log

/** 远程日志上报（实现：BuglyRemoteLogService）。 */
interface RemoteLogService {
    fun log(level: String, content: String)
    fun logError(tag: String, content: String)
    fun logNetwork(tag: String, content: String)
}

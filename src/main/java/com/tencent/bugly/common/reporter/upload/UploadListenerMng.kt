package com.tencent.bugly.common.reporter.upload

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 上报结果的监听管理：UploadCallback 在每条数据上报成功或失败后通知各监听者（插件名、数据的客户端标识）
 */
object UploadListenerMng {

    interface IUploadListener {
        fun onSuccess(pluginName: String, clientIdentify: String)

        fun onFailure(pluginName: String, clientIdentify: String)
    }

    private val listeners = CopyOnWriteArrayList<IUploadListener>()

    @JvmStatic
    fun addListener(listener: IUploadListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: IUploadListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifySuccess(pluginName: String, clientIdentify: String) {
        for (listener in listeners) {
            listener.onSuccess(pluginName, clientIdentify)
        }
    }

    @JvmStatic
    fun notifyFailure(pluginName: String, clientIdentify: String) {
        for (listener in listeners) {
            listener.onFailure(pluginName, clientIdentify)
        }
    }
}

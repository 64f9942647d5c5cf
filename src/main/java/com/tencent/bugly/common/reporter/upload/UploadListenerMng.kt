package com.tencent.bugly.common.reporter.upload

/**
 * 上报结果的通知：UploadCallback 在每条数据上报成功或失败后告知（插件名、数据的客户端标识）；应用中没有登记的监听者
 */
object UploadListenerMng {

    @JvmStatic
    fun notifySuccess(pluginName: String, clientIdentify: String) {
    }

    @JvmStatic
    fun notifyFailure(pluginName: String, clientIdentify: String) {
    }
}

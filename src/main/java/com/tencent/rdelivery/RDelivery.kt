package com.tencent.rdelivery

import android.content.Context
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.report.Reporter
import com.tencent.rdelivery.update.AbsUpdater
import com.tencent.rdelivery.update.UpdateManager
import com.tencent.rdelivery.util.BuglyHelper
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.RightlyHelper

/**
 * RDelivery 实例：远程配置的拉取与读取
 */
class RDelivery private constructor(
    private val setting: RDeliverySetting,
    private val dataManager: DataManager,
    private val requestManager: RequestManager
) {

    fun switchUserId(userId: String) {
        if (userId != setting.userId) {
            setting.userId = userId
            dataManager.clearAll()
        }
    }

    fun requestFullRemoteData(listener: FullReqResultListener?) {
        requestManager.requestFullRemoteData(RDeliveryRequest.RequestSource.CUSTOM, listener)
    }

    fun requestFullRemoteDataByMerge(listener: FullReqResultListener?, mergeId: Long) {
        requestManager.requestFullRemoteData(RDeliveryRequest.RequestSource.CUSTOM, listener, mergeId)
    }

    fun getRDeliveryDataByKey(key: String): RDeliveryData? = dataManager.getData(key)

    companion object {
        @JvmStatic
        fun create(
            context: Context, setting: RDeliverySetting, injector: DependencyInjector,
            initListener: FullReqResultListener?
        ): RDelivery {
            setting.logger = Logger(injector.logImpl)
            val identifier = setting.generateRDeliveryInstanceIdentifier()
            setting.commonStorage = injector.storageFactory.createIRStorage("rdelivery_common")
            val dataManager = DataManager(
                injector.storageFactory.createIRStorage("rdelivery_data_$identifier"), injector.taskImpl, setting,
                injector.storageFactory.createIRStorage("rdelivery_request_$identifier")
            )
            Reporter.init(context, injector.netImpl)
            BuglyHelper.initialize(context, setting)
            RightlyHelper.init(setting)
            val requestManager = RequestManager(context, setting, dataManager, injector.netImpl, injector.taskImpl)
            UpdateManager(context, setting, injector.taskImpl, requestManager).dispatchEvent(AbsUpdater.Event.START)
            initListener?.let { requestManager.requestFullRemoteData(RDeliveryRequest.RequestSource.SDK_INIT, it) }
            return RDelivery(setting, dataManager, requestManager)
        }
    }
}

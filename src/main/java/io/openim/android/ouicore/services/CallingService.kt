package io.openim.android.ouicore.services

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/** 音视频通话服务（由通话模块经 ARouter 提供） */
interface CallingService : IProvider {
    /** 向 [userID] 发起 1v1 语音或视频通话 */
    fun call(activity: Activity, userID: String, isVideo: Boolean)
}

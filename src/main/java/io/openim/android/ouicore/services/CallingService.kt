package io.openim.android.ouicore.services

import com.alibaba.android.arouter.facade.template.IProvider

/** 音视频通话服务（由通话模块经 ARouter 提供） */
interface CallingService : IProvider

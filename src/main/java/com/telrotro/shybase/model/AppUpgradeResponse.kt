package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 应用升级信息
 * @param android 安卓升级信息
 * @param ios 苹果升级信息
 */
@Serializable
data class AppUpgradeResponse(
    val android: AppUpgradeItem? = null,
    val ios: AppUpgradeItem? = null
)

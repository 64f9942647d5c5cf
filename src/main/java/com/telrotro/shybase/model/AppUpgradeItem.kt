package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * AppUpgrade表
 */
@Serializable
data class AppUpgradeItem (
    val id:Int = 0,
    val appName:String = "",
    val appVersion:String = "",
    val isForce:Int = 0,
    val updateDesc:String = "",
    val downloadUrl:String = "",
    val signature:String = "",
    val status:Int = 0,
    val operator:String = "",
    val createdAt:String = "",
    val updatedAt:String = "",
)

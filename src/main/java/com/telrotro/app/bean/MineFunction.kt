package com.telrotro.app.bean

import androidx.annotation.DrawableRes

/**
 * “我的”功能行：图标、名称、点击跳转页；[dynamicField] 非空时 [content] 由用户数据填充。
 */
data class MineFunction(
    @DrawableRes val icon: Int,
    val name: String,
    val targetActivity: Class<*>? = null,
    val showArrow: Boolean = true,
    val dynamicField: MineDynamicField? = null,
    var content: String = "",
)

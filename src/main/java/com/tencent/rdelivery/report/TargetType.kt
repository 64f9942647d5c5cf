package com.tencent.rdelivery.report

/**
 * 读取目标的类型
 */
enum class TargetType(val label: String) {
    CONFIG("config"),
    SWITCH("switch")
}

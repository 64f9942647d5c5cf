package com.tencent.rdelivery.net

/**
 * 协议公共定义
 */
interface BaseProto {

    enum class ServerType(val value: Int) {
        RELEASE(0), PRE_RELEASE(1), TEST(2)
    }

    enum class Platform(val value: Int) {
        ANDROID(1), APAD(2)
    }

    enum class PullTarget(val value: Int) {
        APP(0), PROJECT(1)
    }

    enum class PullType(val value: Int) {
        ALL(0), KEYS(1)
    }

    enum class Code(val value: Int) {
        SUCCESS(0)
    }

    enum class OP(val value: Int) {
        NOOP(0), UPDATE(1), DELETE(2)
    }
}

package com.telrotro.app.vm

/** 中奖记录页签：全部 / 进行中 / 已完成。 */
enum class LuckyWheelRecordTab {
    ALL,
    IN_PROGRESS,
    DONE,
}

package com.tencent.rmonitor.common.logger;

/**
 * 日志级别，数值越大输出越多
 */
public enum LogState {
    OFF(0), ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOS(5);

    private final int value;

    LogState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

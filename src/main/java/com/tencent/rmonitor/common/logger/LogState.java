package com.tencent.rmonitor.common.logger;

/**
 * 日志级别，值越大输出越多
 */
public enum LogState {
    ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOS(5);

    private final int value;

    LogState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.tencent.rmonitor.base.db;

/**
 * 上报数据在库里的状态：待发送 / 已发送
 */
public enum DBDataStatus {
    TO_SEND(1), SENT(2);

    private final int value;

    DBDataStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

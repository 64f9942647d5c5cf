/*
 * Immutable value holding one stored row: its database row id, the key it was saved under, and the
 * encoded payload that sendRecord posts. toString includes all three fields and appears in log
 * output when a send gets a non-200 response.
 */
package com.tencent.rfix.lib.atta;

import apkmanager.stringen.v1.StringDecoder;

public class PendingRecord {

    private final int rowId;

    private final String key;

    private final String payload;

    public PendingRecord(int rowId, String key, String payload) {
        this.rowId = rowId;
        this.key = key;
        this.payload = payload;
    }

    public int getRowId() {
        return rowId;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return new StringBuilder(StringDecoder._se_v1("").intern())
                .append(rowId)
                .append(StringDecoder._se_v1("").intern())
                .append(key)
                .append(StringDecoder._se_v1("").intern())
                .append(payload)
                .append(StringDecoder._se_v1("").intern())
                .toString();
    }
}

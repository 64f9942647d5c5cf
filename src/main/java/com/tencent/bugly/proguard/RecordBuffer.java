/*
 * Keeps an ordered, mutable list of Record entries, each a tagged byte payload with a type byte;
 * getRecords returns the live list, so changes made through it show up in the buffer, and remove
 * matches by reference because Record does not override equals.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public class RecordBuffer {
    public ArrayList<Record> records = new ArrayList<>();

    public static class Record {
        public byte[] data = null;

        public String tag = "";
        public byte type = 0;
    }

    public void clear() {
        this.records.clear();
    }

    public void add(Record record) {
        this.records.add(record);
    }

    public void remove(Record record) {
        this.records.remove(record);
    }

    public ArrayList<Record> getRecords() {
        return this.records;
    }
}

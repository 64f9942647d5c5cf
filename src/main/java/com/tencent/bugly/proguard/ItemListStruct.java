/*
 * Wraps a list of CrashReportBody as a JCE struct stored under tag 0, written with JceOutputStream
 * and read back with JceInputStream.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public final class ItemListStruct extends JceStruct implements Cloneable {
    public static ArrayList<CrashReportBody> defaultItems;
    public ArrayList<CrashReportBody> items;

    public ItemListStruct() {
        this.items = null;
    }

    public ItemListStruct(ArrayList<CrashReportBody> items) {
        this.items = items;
    }

    @Override
    public final void readFrom(JceInputStream inputStream) {
        // The one-element defaultItems list is a shared prototype that tells the stream the
        // element type; it is built on the first read and reused afterwards.
        if (defaultItems == null) {
            defaultItems = new ArrayList<>();
            CrashReportBody item = new CrashReportBody();
            defaultItems.add(item);
        }

        // Tag 0 is read as required, matching the tag used by writeTo.
        this.items = (ArrayList) inputStream.read((Object) defaultItems, 0, true);
    }

    @Override
    public final void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.items, 0);
    }

    /**
     * Intentionally writes nothing for this struct.
     */
    @Override
    public final void display(StringBuilder stringBuilder, int level) {
    }
}

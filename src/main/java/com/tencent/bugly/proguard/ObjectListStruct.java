/*
 * A Jce struct holding one list of ReportRequest at tag 0. The list is required when reading and
 * is written as is.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public final class ObjectListStruct extends JceStruct {
    /**
     * Seeded with one ReportRequest in the static block, and passed to input.read as the template
     * that describes the list's element type.
     */
    public static ArrayList<ReportRequest> DEFAULT_ITEMS = new ArrayList();

    static {
        ReportRequest reportRequest = new ReportRequest();
        DEFAULT_ITEMS.add(reportRequest);
    }

    public ArrayList<ReportRequest> items = null;

    public ObjectListStruct() {
    }

    public ObjectListStruct(ArrayList<ReportRequest> items) {
        this.items = items;
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.items = (ArrayList) input.read((Object) DEFAULT_ITEMS, 0, true);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.items, 0);
    }
}

/*
 * JCE-serializable pair of a name and a list of strings. writeTo puts the name at tag 0 and writes
 * the list at tag 1 only when it is not null. readFrom treats tag 0 as required and tag 1 as
 * optional.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public final class StringListStruct extends JceStruct implements Cloneable {
    public static ArrayList<String> defaultList;
    public String name = "";
    public ArrayList<String> values = null;

    public StringListStruct() {
    }

    public StringListStruct(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.name = input.readString(0, true);
        // A shared one-element list is built on first read and then reused as the sample that
        // input.read gets for tag 1.
        if (defaultList == null) {
            defaultList = new ArrayList<>();
            defaultList.add("");
        }
        this.values = (ArrayList) input.read((Object) defaultList, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.name, 0);
        ArrayList<String> arrayList = this.values;
        if (arrayList != null) {
            output.write(arrayList, 1);
        }
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}

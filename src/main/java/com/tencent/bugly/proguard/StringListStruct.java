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
    public void a(ka input) {
        this.name = input.b(0, true);
        if (defaultList == null) {
            defaultList = new ArrayList<>();
            defaultList.add("");
        }
        this.values = (ArrayList) input.a((Object) defaultList, 1, false);
    }

    @Override
    public void a(la output) {
        output.a(this.name, 0);
        ArrayList<String> arrayList = this.values;
        if (arrayList != null) {
            output.a(arrayList, 1);
        }
    }

    @Override
    public void a(StringBuilder sb, int i) {
    }
}

package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为上报请求（JCE）：上报类型、进程名、事件列表
 */
public final class ReportRequest extends JceStruct {
    public static ArrayList<EventRequest> defaultEvents;
    public static Map<String, String> DEFAULT_MAP = new HashMap<>();

    static {
        DEFAULT_MAP.put("", "");
    }

    public byte reportType = 0;
    public String processName = "";
    public String processId = "";
    public ArrayList<EventRequest> events = null;
    public Map<String, String> extras = null;

    @Override
    public void readFrom(JceInputStream input) {
        if (defaultEvents == null) {
            defaultEvents = new ArrayList<>();
            defaultEvents.add(new EventRequest());
        }
        this.reportType = input.read(this.reportType, 0, true);
        this.processName = input.readString(1, false);
        this.processId = input.readString(2, false);
        this.events = (ArrayList<EventRequest>) input.read((Object) defaultEvents, 3, false);
        this.extras = (Map<String, String>) input.read((Object) DEFAULT_MAP, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.reportType, 0);
        if (this.processName != null) output.write(this.processName, 1);
        if (this.processId != null) output.write(this.processId, 2);
        if (this.events != null) output.write(this.events, 3);
        if (this.extras != null) output.write(this.extras, 4);
    }
}

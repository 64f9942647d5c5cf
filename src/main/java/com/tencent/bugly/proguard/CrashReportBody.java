package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一条崩溃的上报结构（JCE）
 */
public final class CrashReportBody extends JceStruct {
    public static ArrayList<PayloadMessage> defaultAttachments;
    public static Map<String, String> DEFAULT_MAP = new HashMap<>();

    static {
        DEFAULT_MAP.put("", "");
    }

    public String crashType = "";
    public long crashTime = 0L;
    public String exceptionName = "";
    public String exceptionMessage = "";
    public String exceptionAddress = "";
    public String stack = "";
    public String threadName = "";
    public String crashId = "";
    public int crashCount = 0;
    public ArrayList<PayloadMessage> attachments = null;
    public Map<String, String> extras = null;

    @Override
    public void readFrom(JceInputStream input) {
        if (defaultAttachments == null) {
            defaultAttachments = new ArrayList<>();
            defaultAttachments.add(new PayloadMessage());
        }
        this.crashType = input.readString(0, true);
        this.crashTime = input.read(this.crashTime, 1, true);
        this.exceptionName = input.readString(2, true);
        this.exceptionMessage = input.readString(3, false);
        this.exceptionAddress = input.readString(4, false);
        this.stack = input.readString(5, false);
        this.threadName = input.readString(6, false);
        this.crashId = input.readString(7, false);
        this.crashCount = input.read(this.crashCount, 8, false);
        this.attachments = (ArrayList<PayloadMessage>) input.read((Object) defaultAttachments, 9, false);
        this.extras = (Map<String, String>) input.read((Object) DEFAULT_MAP, 10, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.crashType, 0);
        output.write(this.crashTime, 1);
        output.write(this.exceptionName, 2);
        if (this.exceptionMessage != null) output.write(this.exceptionMessage, 3);
        if (this.exceptionAddress != null) output.write(this.exceptionAddress, 4);
        if (this.stack != null) output.write(this.stack, 5);
        if (this.threadName != null) output.write(this.threadName, 6);
        if (this.crashId != null) output.write(this.crashId, 7);
        output.write(this.crashCount, 8);
        if (this.attachments != null) output.write(this.attachments, 9);
        if (this.extras != null) output.write(this.extras, 10);
    }
}

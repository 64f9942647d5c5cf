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
    // the crash store's (j3) fields: thread stacks, session, plugins, key-values; 9/13/14 are set to null or never set
    public static ArrayList<VersionInfo> defaultPlugins;
    public Map<String, String> threadStacks = null;
    public String reserved9 = null;
    public String sessionId = "";
    public String sessionToken = "";
    public String reserved13 = null;
    public String reserved14 = null;
    public ArrayList<VersionInfo> plugins = null;
    public Map<String, String> keyValues = null;

    @Override
    public void readFrom(JceInputStream input) {
        if (defaultAttachments == null) {
            defaultAttachments = new ArrayList<>();
            defaultAttachments.add(new PayloadMessage());
        }
        if (defaultPlugins == null) {
            defaultPlugins = new ArrayList<>();
            defaultPlugins.add(new VersionInfo());
        }
        // tags in the order of j3's report fields
        this.crashType = input.readString(0, true);
        this.crashTime = input.read(this.crashTime, 1, true);
        this.exceptionName = input.readString(2, true);
        this.exceptionMessage = input.readString(3, false);
        this.exceptionAddress = input.readString(4, false);
        this.threadName = input.readString(5, false);
        this.stack = input.readString(6, false);
        this.threadStacks = (Map<String, String>) input.read((Object) DEFAULT_MAP, 7, false);
        this.crashId = input.readString(8, false);
        this.reserved9 = input.readString(9, false);
        this.crashCount = input.read(this.crashCount, 10, false);
        this.sessionId = input.readString(11, false);
        this.sessionToken = input.readString(12, false);
        this.reserved13 = input.readString(13, false);
        this.reserved14 = input.readString(14, false);
        this.plugins = (ArrayList<VersionInfo>) input.read((Object) defaultPlugins, 15, false);
        this.attachments = (ArrayList<PayloadMessage>) input.read((Object) defaultAttachments, 16, false);
        this.extras = (Map<String, String>) input.read((Object) DEFAULT_MAP, 17, false);
        this.keyValues = (Map<String, String>) input.read((Object) DEFAULT_MAP, 18, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.crashType, 0);
        output.write(this.crashTime, 1);
        output.write(this.exceptionName, 2);
        if (this.exceptionMessage != null) output.write(this.exceptionMessage, 3);
        if (this.exceptionAddress != null) output.write(this.exceptionAddress, 4);
        if (this.threadName != null) output.write(this.threadName, 5);
        if (this.stack != null) output.write(this.stack, 6);
        if (this.threadStacks != null) output.write(this.threadStacks, 7);
        if (this.crashId != null) output.write(this.crashId, 8);
        if (this.reserved9 != null) output.write(this.reserved9, 9);
        output.write(this.crashCount, 10);
        if (this.sessionId != null) output.write(this.sessionId, 11);
        if (this.sessionToken != null) output.write(this.sessionToken, 12);
        if (this.reserved13 != null) output.write(this.reserved13, 13);
        if (this.reserved14 != null) output.write(this.reserved14, 14);
        if (this.plugins != null) output.write(this.plugins, 15);
        if (this.attachments != null) output.write(this.attachments, 16);
        if (this.extras != null) output.write(this.extras, 17);
        if (this.keyValues != null) output.write(this.keyValues, 18);
    }
}

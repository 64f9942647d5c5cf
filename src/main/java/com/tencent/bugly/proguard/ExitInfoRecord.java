package com.tencent.bugly.proguard;

import java.util.Map;

/**
 * 一条进程退出信息（ApplicationExitInfo）
 */
public class ExitInfoRecord {
    public int pid;
    public String processName;
    public int reason;
    public int importance;
    public String description;
    public long timestamp;
    public String traceFile;
    public String tag;
    public String userData;
    public Map<String, String> extras;
}

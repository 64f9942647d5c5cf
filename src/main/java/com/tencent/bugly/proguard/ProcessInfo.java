package com.tencent.bugly.proguard;

/**
 * 外部进程交来的一条启动/前后台记录（MonitorFacade.uploadUserInfos 转成 UserInfoBean 上报）
 */
public class ProcessInfo {
    public String processName;
    public String packageName;
    public String versionName;
    public long timestamp;
    public boolean foreground;

    public String getProcessName() {
        return this.processName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isForeground() {
        return this.foreground;
    }
}

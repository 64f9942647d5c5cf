package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.BaseInfo;

import java.io.File;

/**
 * 内存泄漏插件的配置：每个对象最多检测 timeoutMs 轮（每轮 5 秒），未判定泄漏的对象是否留在池外（keepAlive），
 * 堆转储目录、转储标志与转储文件上限（字节），以及是否检测线程对象
 */
public class LeakConfig extends BaseItem {
    public long timeoutMs = LeakWatcher.MAX_CHECK_TIMES;
    public boolean keepAlive = false;
    public int dumpFlags = 0;
    public long maxDumpSize = 200L * 1024 * 1024;
    public boolean threadEnabled = false;
    public String dumpDir;

    public LeakConfig() {
        super("", false, 10, 0.0F);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public int getDumpFlags() {
        return dumpFlags;
    }

    /** 未配置时为应用缓存目录下的 dump 目录 */
    public String getDumpDir() {
        if (dumpDir == null && BaseInfo.app != null) {
            dumpDir = new File(BaseInfo.app.getCacheDir(), "dump").getAbsolutePath();
        }
        return dumpDir;
    }
}

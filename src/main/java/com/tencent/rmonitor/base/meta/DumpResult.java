package com.tencent.rmonitor.base.meta;

/**
 * 一次堆转储的结果：是否成功、hprof 文件与上报用的压缩包路径
 */
public class DumpResult {
    public boolean success;
    public String hprofPath;
    public String zipFilePath;

    public DumpResult(boolean success, String hprofPath, String zipFilePath) {
        this.success = success;
        this.hprofPath = hprofPath;
        this.zipFilePath = zipFilePath;
    }
}

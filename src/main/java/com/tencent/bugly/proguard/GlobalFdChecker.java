package com.tencent.bugly.proguard;

/**
 * 堆转储上的 FD 持有者检查：文件流
 */
public class GlobalFdChecker extends LeakCheckerGroup {
    @Override
    public String getName() {
        return "fd_stream";
    }

    @Override
    public String[] getClassNames() {
        return new String[]{"java.io.FileInputStream", "java.io.FileOutputStream", "java.io.RandomAccessFile"};
    }
}

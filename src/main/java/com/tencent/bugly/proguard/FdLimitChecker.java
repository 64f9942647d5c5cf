package com.tencent.bugly.proguard;

/**
 * 堆转储上的 FD 持有者检查：跨进程传递的 fd、游标窗口与输入通道
 */
public class FdLimitChecker extends LeakCheckerGroup {
    @Override
    public String getName() {
        return "fd_parcel";
    }

    @Override
    public String[] getClassNames() {
        return new String[]{"android.os.ParcelFileDescriptor", "android.database.CursorWindow", "android.view.InputChannel"};
    }
}

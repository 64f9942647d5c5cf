package com.tencent.bugly.proguard;

/**
 * 堆转储上的 FD 持有者检查：消息队列（每个各占 eventfd 与 epoll）
 */
public class FdSnapshotChecker extends LeakCheckerGroup {
    @Override
    public String getName() {
        return "fd_looper";
    }

    @Override
    public String[] getClassNames() {
        return new String[]{"android.os.MessageQueue"};
    }
}

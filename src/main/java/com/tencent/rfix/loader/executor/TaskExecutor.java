package com.tencent.rfix.loader.executor;

/**
 * 异步任务执行器
 */
public interface TaskExecutor {

    enum Priority {
        DEFAULT, NORMAL, IO, NETWORK
    }

    void execute(Runnable runnable);

    void execute(Runnable runnable, Priority priority);
}

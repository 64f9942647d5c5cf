/*
 * Gives process-wide access to a single thread pool that runs submitted tasks.
 */
package com.tencent.rfix.loader.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadTaskExecutor implements TaskExecutor {
    private static TaskExecutor instance;

    /**
     * The instance is created on the first call, under the class lock.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadTaskExecutor.class) {
                if (instance == null) {
                    instance = new ThreadTaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * With a core size of 0 and an unbounded queue, the queue never rejects a task. The pool
     * therefore keeps at most one worker, so tasks run one at a time in FIFO order, and an idle
     * worker exits after 60 seconds.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0,
            5,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());


    private ThreadTaskExecutor(){
    }

    @Override
    public void execute(Runnable runnable) {
        execute(runnable,Priority.DEFAULT);
    }

    @Override
    public void execute(Runnable runnable, Priority priority) {
        // The priority is not consulted; every task goes to the same queue.
        executor.execute(runnable);
    }

}

/*
 * Combines several Task instances under one BaseTask, by default a MemoryTask, a ThreadTask and a
 * FragmentWatcher sharing one LeakWatcher. start() starts only enabled tasks, while stop() stops
 * every task, including ones never started.
 */
package com.tencent.bugly.proguard;

public class CompositeTask
extends BaseTask {
    public final Task[] tasks;

    public CompositeTask(LeakWatcher leakWatcher) {
        this(leakWatcher, new Task[]{new MemoryTask(leakWatcher), new ThreadTask(leakWatcher), new FragmentWatcher(leakWatcher)});
    }

    public CompositeTask(LeakWatcher leakWatcher, Task[] taskArray) {
        super(leakWatcher);
        this.tasks = taskArray;
    }

    @Override
    public boolean start() {
        Task[] taskArray;
        int n = (taskArray = this.tasks).length;
        for (int i = 0; i < n; ++i) {
            Task task = taskArray[i];
            // Results of the subtasks' start() are ignored, and the composite always returns true.
            if (!task.isEnabled()) continue;
            task.start();
        }
        return true;
    }

    @Override
    public void stop() {
        Task[] taskArray = this.tasks;
        int n = taskArray.length;
        for (int i = 0; i < n; ++i) {
            taskArray[i].stop();
        }
    }
}

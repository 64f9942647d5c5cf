// Stand-in for RAFT's IRTask (Tencent RAFT standard, not served): the task runner RDelivery schedules its work on.
package com.tencent.raft.standard.task;

import java.lang.ref.WeakReference;

public interface IRTask {

    void startTask(TaskType type, Runnable task);

    enum TaskType {
        SIMPLE_TASK, NETWORK_TASK
    }

    enum Priority {
        LOW_PRIORITY, NORMAL_PRIORITY, HIGH_PRIORITY
    }

    /** A task that holds its target weakly, so a queued task does not keep it alive. */
    abstract class WeakReferenceTask<T> implements Runnable {
        private final WeakReference<T> ref;
        private final String taskName;
        private final Priority priority;

        public WeakReferenceTask(T ref, String taskName, Priority priority) {
            this.ref = new WeakReference<>(ref);
            this.taskName = taskName;
            this.priority = priority;
        }

        public T getRef() {
            return ref.get();
        }

        public String getTaskName() {
            return taskName;
        }

        public Priority getPriority() {
            return priority;
        }
    }
}

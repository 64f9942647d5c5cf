/*
 * Runs heap-dump leak monitoring as a monitor plugin. start checks the platform and requires the
 * factory's heap dumper to be a ForkJvmHeapDumper. It then lazily builds one LeakWatcher, which
 * posts to the monitor thread's looper and reports to the registered leak listener or to a
 * DefaultLeakListener. It wraps the watcher in a CompositeTask, starts it, and registers a
 * registry entry with ReportDispatcher. stop cancels pending work, stops the controller and
 * unregisters the entry found by the same lookup.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class HeapDumpMonitor extends QAPMMonitorPlugin {

    public static final String EMPTY = "";

    public LeakWatcher dumpTask;
    public CompositeTask dumpController;

    public HeapDumpMonitor() {
    }

    public static HeapDumpMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public synchronized void start() {
        // start stops here only when both checks fail, so either isOverL or
        // ToastDelegate.isEnabled is enough to go on.
        if (!AndroidVersion.isOverL() && !ToastDelegate.isEnabled()) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        // Only the forked heap dumper is supported.
        if (!(HeapDumperFactory.getHeapDumper() instanceof ForkJvmHeapDumper)) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        // The watcher and controller are built once and reused, so a second start restarts the
        // same controller instead of creating new ones.
        if (this.dumpTask == null) {
            Handler childThreadHandler = new Handler(ThreadManager.getMonitorThreadLooper());
            IMemoryLeakListener object = ListenerManager.memoryLeakListener.getListener();
            if (object == null) {
               object = new DefaultLeakListener();
            }
            this.dumpTask = new LeakWatcher(childThreadHandler, object);
            this.dumpController = this.createController(this.dumpTask);
        }

        this.dumpController.start();
        ReportDispatcher.getInstance().register(EntryRegistry.findEntry(StringDecoder._se_v1("").intern()));
    }

    public final CompositeTask createController(LeakWatcher task) {
        return new CompositeTask(task);
    }

    @Override
    public void stop() {

        // This mirrors the dumper check in start, and the null checks below cover a stop before
        // any start got this far.
        if (!(HeapDumperFactory.getHeapDumper() instanceof ForkJvmHeapDumper)) {
            return;
        }

        if (this.dumpTask != null) {
            this.dumpTask.cancelPending();
        }

        if (this.dumpController != null) {
            this.dumpController.stop();
        }

        ReportDispatcher reportDispatcher = ReportDispatcher.getInstance();
        ReportItem found = EntryRegistry.findEntry(StringDecoder._se_v1("").intern());
        reportDispatcher.unregister(found);
    }

    /**
     * INSTANCE is created when InstanceHolder is first initialized, which gives every caller one
     * shared monitor.
     */
    public static class InstanceHolder {
        public static final HeapDumpMonitor INSTANCE = new HeapDumpMonitor();

        public static HeapDumpMonitor getInstance() {
            return INSTANCE;
        }
    }
}

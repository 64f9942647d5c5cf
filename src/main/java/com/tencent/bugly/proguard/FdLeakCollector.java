/*
 * Runs one file-descriptor leak collection when allowed. canCollectNow checks a
 * consecutive-failure counter and PluginController. collectOnce gathers data through LogZipper,
 * groups it with FdCluster, applies sampling and schedules collect on the dump thread. collect
 * sends the result through FdLeakAnalyzer, zips the produced files together with strings from the
 * registered listeners, and hands the archive to the CrashReporter2 host. One lazily built
 * listener group serves collection, analysis and zipping.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.fd.FdLeakMonitor;
import com.tencent.rmonitor.fd.cluser.FdCluster;

import java.util.ArrayList;
import java.util.Map;

public class FdLeakCollector {

    public static final String EMPTY_STRING = "";
    public final CrashReporter2 host;
    public int failCount;
    public final FdLeakAnalyzer requestDispatcher;
    public MultiDelegate listenerGroup;
    public static final int MAX_FAILURES = 3;

    public FdLeakCollector(CrashReporter2 crashReporter2) {
        this.requestDispatcher = new FdLeakAnalyzer();
        this.failCount = 0;
        this.host = crashReporter2;
    }

    /**
     * Runs on the dump thread. onResult either reports the zip or, when zipping produced nothing,
     * marks the request with status 4. In both cases it then calls super.onResult, so the
     * DelegatingCallback base sees the request with its final status.
     */
    public final void collect(final int clusterId, final int fdCount, final ResultMessage resultMessage) {
        this.requestDispatcher.analyze(clusterId, fdCount, resultMessage, new DelegatingCallback(getListenerGroup()) {

            @Override
            public void onResult(FdCollectRequest fdCollectRequest) {
                FdLeakListener2 fdLeakListener2Group = FdLeakCollector.this.getListenerGroup();
                ArrayList arrayList = new ArrayList();
                if (fdLeakListener2Group != null) {
                    arrayList = fdLeakListener2Group.collectStrings(clusterId, fdCount);
                }
                String zipReports = LogZipper.zipReports(fdCollectRequest.getFiles(), arrayList);
                if (TextUtils.isEmpty(zipReports)) {
                    fdCollectRequest.setStatus(4);
                    BuglyLog2.warn(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                } else {
                    FdLeakCollector.this.host.report(fdCollectRequest, zipReports);
                }
                super.onResult(fdCollectRequest);
            }
        });
    }

    /**
     * Counts only consecutive results with error code 11; any other code, including success,
     * resets the count to 0. Example: codes 11, 11, 11 give 3, which makes canCollectNow refuse.
     * collectOnce is then never reached, so the count stays at 3 for the life of this object.
     */
    public final void recordFailure(ResultMessage resultMessage) {
        if (resultMessage.getErrorCode() == 11) {
            this.failCount++;
        } else {
            this.failCount = 0;
        }
    }

    public final boolean collectOnce() {
        LogZipper.deleteTempFile();
        final ResultMessage collect = LogZipper.collectByType(1, getListenerGroup());
        recordFailure(collect);
        if (!collect.isSuccess()) {
            return false;
        }
        final StatCounter cluster = FdCluster.a((Map) collect.getData());
        String message = new StringBuilder(StringDecoder.decode("").intern()).append(cluster).toString();
        String tag = StringDecoder.decode("").intern();
        BuglyLog2.debug(tag, message);
        if (cluster == null) {
            return false;
        }
        float f = (float) g6.d().r;
        if (!PluginController.whetherPluginSampling(StringDecoder.decode("").intern(), f)) {
            BuglyLog2.debug(tag, StringDecoder.decode("").intern());
            return false;
        }
        // The entry count is read on the calling thread before the dump task is posted, so collect
        // receives the value from the moment of the decision.
        final int countFds = FdReporter.countEntries();
        ThreadManager.runInDumpThread(new Runnable() {

            @Override
            public void run() {
                FdLeakCollector.this.collect(cluster.getId(), countFds, collect);
                if (g6.a()) {
                    FdLeakMonitor.nEnableLeakDetectThisTime(true);
                }
            }
        }, 0L);
        // true means the work was posted, not that collection or reporting has finished.
        return true;
    }

    /**
     * Built on the first call from the listeners registered at that moment; listeners added later
     * are not included. Each listener is cast to FdLeakListener2.
     */
    public FdLeakListener2 getListenerGroup() {
        if (this.listenerGroup == null) {
            ArrayList<FdLeakListener2> arrayList2 = new ArrayList<>();
            for (IBaseListener listener : ListenerManager.fdLeakListener.getListenerList()) {
                arrayList2.add((FdLeakListener2) listener);
            }
            this.listenerGroup = new MultiDelegate(arrayList2);
        }
        return this.listenerGroup;
    }

    public boolean canCollectNow() {
        String tag = StringDecoder.decode("").intern();
        if (this.failCount >= MAX_FAILURES) {
            BuglyLog2.info(tag, StringDecoder.decode("").intern());
            return false;
        } else if (!PluginController.INSTANCE.canCollect(StringDecoder.decode("").intern())) {
            BuglyLog2.info(tag, StringDecoder.decode("").intern());
            return false;
        } else {
            return collectOnce();
        }
    }
}

/*
 * Queues report events and SLA parameter records and sends them from a task posted to
 * ReporterMachine. addReport and addSlaRecord append to copy-on-write lists and post this
 * Runnable. run() drains both lists once app info is ready and the plugin may collect and is
 * sampled. A lazily created singleton holds the lists and the enabled flag that reportData reads.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.sla.ParamEventReporter;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ReportDispatcher2 implements Runnable {
    public static final String EMPTY_STRING = "";
    public static ReportDispatcher2 instance;
    public final CopyOnWriteArrayList<ReportEvent> pendingReports;
    public final CopyOnWriteArrayList<SlaRecord> pendingSla;

    /**
     * When true, events that report themselves as skippable are only logged, not sent.
     */
    public boolean enabled;

    public ReportDispatcher2() {
        this.pendingReports = new CopyOnWriteArrayList<>();
        this.pendingSla = new CopyOnWriteArrayList<>();
        this.enabled = false;
    }

    public static ReportDispatcher2 getInstance() {
        if (instance == null) {
            synchronized (ReportDispatcher2.class) {
                if (instance == null) {
                    instance = new ReportDispatcher2();
                }
            }
        }

        return instance;
    }

    public void schedule() {
        ReporterMachine.INSTANCE.post(this);
    }

    public void reportData(ReportEvent event) {
        // prepare() runs before the skip check, so it runs even for events that are only logged.
        event.prepare();
        if (event.isSkippable() && this.enabled) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            String uin = BaseInfo.userMeta.uin;
            JSONObject json = event.toJson();
            String category = StringDecoder._se_v1("").intern();
            // Each sent event goes both to the custom data reporter and directly to
            // ReporterMachine.reportNow, with no callback.
            ReportData data = new ReportData(uin, 1, category, json);
            CustomDataReporter.SingletonHolder.getInstance().reportPluginData(true, data);
            ReporterMachine.INSTANCE.reportNow(data, null);
        }
    }

    public void addSlaRecord(String name, String value) {
        this.pendingSla.add(new SlaRecord(name, value));
        this.schedule();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.enabled);
    }

    public void addReport(ReportEvent event) {
        this.pendingReports.add(event);
        this.schedule();
    }

    @Override
    public void run() {
        boolean appInfoReady = MonitorConfig.isAppInfoReady();
        String tag = StringDecoder._se_v1("").intern();
        // On any of these early returns both lists stay intact, so queued items wait for a later
        // run.
        if (!appInfoReady) {
            Logger.INSTANCE.e(tag, StringDecoder._se_v1("").intern(), MonitorConfig.getAppInfoError());
            return;
        }

        PluginController controller = PluginController.INSTANCE;
        String pluginName = StringDecoder._se_v1("").intern();
        if (!controller.canCollect(pluginName)) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return;
        }

        if (!controller.whetherPluginSampling(pluginName)) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return;
        }

        // CopyOnWriteArrayList iterators read a snapshot, so removing each item inside the loop
        // does not disturb iteration.
        for (ReportEvent event : this.pendingReports) {
            this.reportData(event);
            this.pendingReports.remove(event);
        }

        for (SlaRecord record : this.pendingSla) {
            String name = record.name;
            // User metadata is serialized again for each record, so it reflects values at send
            // time.
            String userMetaJson = JsonBuilder2.build(BaseInfo.userMeta);
            String value = record.value;
            ParamEventReporter.reportParams(StringDecoder._se_v1("").intern(), pluginName, name, userMetaJson, value);
            this.pendingSla.remove(record);
        }
    }

    public static class SlaRecord {
        public String name;
        public String value;

        public SlaRecord(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}

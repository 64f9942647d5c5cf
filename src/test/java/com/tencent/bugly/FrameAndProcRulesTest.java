package com.tencent.bugly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.tencent.bugly.proguard.CpuStatReader;
import com.tencent.bugly.proguard.DirectorySampler;
import com.tencent.bugly.proguard.DropFrameReporter;
import com.tencent.bugly.proguard.EventRecorder;
import com.tencent.bugly.proguard.FrameDropMonitor;
import com.tencent.bugly.proguard.FrameDropMonitor2;
import com.tencent.bugly.proguard.FrameSample;
import com.tencent.bugly.proguard.MonitorPoller;
import com.tencent.bugly.proguard.RollingSampler;
import com.tencent.bugly.proguard.SceneMonitorPlugin;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Rules of the drop-frame statistics, the /proc frequency-table parser and its downsampler, and the event recorder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameAndProcRulesTest {
    private static final long MS = 1000000L;

    private static FrameSample frame(long durationMs, boolean refresh) {
        FrameSample sample = new FrameSample();
        sample.update(0L, durationMs * MS, refresh);
        return sample;
    }

    @Test
    public void framesFallIntoIntervalBucketsAndLongOnesCountAsSuspended() {
        FrameDropMonitor monitor = new FrameDropMonitor();
        assertTrue(monitor.start("page", 200L));
        assertFalse(monitor.start("page", 200L));
        monitor.onFrame(frame(10, true));
        monitor.onFrame(frame(40, true));
        monitor.onFrame(frame(250, true));
        monitor.onFrame(frame(5000, true));
        monitor.onFrame(frame(30, false));
        FrameSample ignored = frame(99, true);
        ignored.ignored = true;
        monitor.onFrame(ignored);

        DropFrameResultMeta result = monitor.getResult();
        assertEquals("page", result.scene);
        assertEquals(10 + 40 + 250 + 5000 + 30, result.totalDuration);
        assertEquals(250 + 5000, result.suspendDuration);
        assertEquals(1, result.refreshCount[0]);
        assertEquals(1, result.refreshCount[2]);
        assertEquals(1, result.refreshCount[14]);
        assertEquals(1, result.refreshCount[DropFrameResultMeta.REFRESH_BUCKETS - 1]);
        assertEquals((40 * MS - 16666667L) / MS + (250 * MS - 16666667L) / MS + (5000 * MS - 16666667L) / MS,
                result.hitchesDuration);
        assertTrue(monitor.pause());
        assertTrue(monitor.stop());
        assertFalse(monitor.stop());
    }

    @Test
    public void pageChangeFlushesTheFinishedSceneToTheReporter() throws Exception {
        List<DropFrameResultMeta> reported = new ArrayList<>();
        FrameDropMonitor2 scenes = new FrameDropMonitor2((meta, reason) -> reported.add(meta));
        SceneMonitorPlugin plugin = new SceneMonitorPlugin(scenes);
        FrameDropMonitor monitor = new FrameDropMonitor();
        scenes.setMonitor(monitor);
        scenes.setScene("first");
        assertTrue(monitor.start(scenes.currentScene(), 200L));
        monitor.onFrame(frame(40, true));

        Activity page = Robolectric.buildActivity(Activity.class).get();
        plugin.sceneWatcher.onResume(page);
        assertEquals(1, reported.size());
        assertEquals("first", reported.get(0).scene);
        assertEquals(40, reported.get(0).totalDuration);
        assertEquals("Activity", monitor.getResult().scene);
        assertEquals(0, monitor.getResult().totalDuration);

        // a scene named from another thread is the one set on the main thread
        Thread worker = new Thread(() -> plugin.notifyScene("custom"));
        worker.start();
        worker.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("custom", scenes.currentScene());
    }

    @Test
    public void fpsPollerReportsOnlyNewSamplesAndGivesUpWithoutTheScenePlugin() {
        List<Float> events = new ArrayList<>();
        Message tick = Message.obtain(null, MonitorPoller.MSG_SAMPLE);
        MonitorPoller poller = new MonitorPoller();
        SceneMonitorPlugin plugin = new SceneMonitorPlugin(new FrameDropMonitor2((meta, reason) -> { }));
        RMonitorLauncher.INSTANCE.addPlugin("", plugin);
        try {
            poller.callback = (name, value) -> events.add(value);
            poller.handleMessage(tick);
            assertTrue(events.isEmpty());
            RollingSampler sampler = poller.sample;
            sampler.addSample(1000L, 100L, 50L);
            poller.handleMessage(tick);
            poller.handleMessage(tick);
            assertEquals(1, events.size());
            assertEquals(sampler.computeFps(), events.get(0), 0.001f);
        } finally {
            RMonitorLauncher.INSTANCE.removePlugin("");
        }

        MonitorPoller alone = new MonitorPoller();
        alone.callback = (name, value) -> events.add(value);
        for (int i = 0; i < MonitorPoller.MAX_RETRY; i++) {
            alone.handleMessage(tick);
        }
        assertNull(alone.callback);
    }

    @Test
    public void sameSceneStatisticsMergeAndShortOnesAreNotReported() throws Exception {
        DropFrameResultMeta a = new DropFrameResultMeta();
        a.scene = "page";
        a.totalDuration = 600;
        a.refreshCount[1] = 3;
        DropFrameResultMeta b = new DropFrameResultMeta();
        b.copyFrom(a);
        b.refreshCount[1] = 2;
        a.merge(b);
        assertEquals(1200, a.totalDuration);
        assertEquals(5, a.refreshCount[1]);
        assertEquals(5, a.toJSONObject().getJSONArray("refresh_count").getLong(1));

        DropFrameReporter reporter = new DropFrameReporter();
        assertTrue(reporter.checkAndReport("drop_frame", a));
        DropFrameResultMeta tooShort = new DropFrameResultMeta();
        tooShort.totalDuration = 5;
        assertFalse(reporter.checkAndReport("drop_frame", tooShort));
    }

    @Test
    public void frequencyTableIsParsedSkippingHeadersAndDownsampledByRuns() throws Exception {
        Path file = Files.createTempFile("time_in_state", "");
        Files.write(file, "cpu0\n300000 10\n600000 20\ncpu4\n500000 7\n".getBytes(StandardCharsets.US_ASCII));
        CpuStatReader reader = new CpuStatReader(file);
        assertArrayEquals(new long[]{300000, 600000, 500000}, reader.getValues());
        assertArrayEquals(new long[]{100, 200, 70}, reader.readScaledValues(file));

        long[] freqs = {1, 2, 3, 4, 1, 2};
        assertArrayEquals(new int[]{0, 4}, DirectorySampler.Downsampler.findNonIncreasing(freqs));
        DirectorySampler.Downsampler sampler = new DirectorySampler.Downsampler(freqs, 4);
        assertArrayEquals(new int[]{1, 3, 1, 2}, sampler.sampleValues(freqs));
        assertArrayEquals(new int[]{3, 7, 1, 2}, sampler.aggregateValues(freqs));
    }

    @Test
    public void eventRecorderKeepsOneRecordPerNameAndListsFinishedOnes() {
        EventRecorder recorder = new EventRecorder("launch");
        recorder.recordWithTime("init", null, 50L, 300L);
        recorder.record("load", "init");
        recorder.record("load", null);
        assertEquals(2, recorder.records.size());
        assertEquals("init", recorder.findRecord("load").parent.name);
        assertEquals(1, recorder.getFinishedRecords().size());
        recorder.finishRecord("load");
        assertEquals(2, recorder.getFinishedRecords().size());
        assertEquals(50L, recorder.getEarliestStart());
        assertNull(recorder.findRecord(""));
    }
}

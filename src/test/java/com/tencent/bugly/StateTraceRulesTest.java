package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;

import com.tencent.bugly.proguard.ConnectionInfo;
import com.tencent.bugly.proguard.EventStore;
import com.tencent.bugly.proguard.FrameTracker;
import com.tencent.bugly.proguard.QuickStackProvider;
import com.tencent.bugly.proguard.TraceConfig;
import com.tencent.bugly.proguard.TraceSampleRecord;
import com.tencent.bugly.proguard.bb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Rules of the app-state trackers (a wake lock / location request is held once per receiver, overlapping holds count once,
 * a report batch is taken only past its threshold and not again) and of the quick trace's stack segments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateTraceRulesTest {

    private static ConnectionInfo lock(Binder binder, long startTime) {
        ConnectionInfo info = new ConnectionInfo();
        info.binder = binder;
        info.startTime = startTime;
        return info;
    }

    @Test
    public void heldLocksMergeAndBatchOncePastThreshold() {
        long now = System.currentTimeMillis();
        Binder first = new Binder();
        FrameTracker tracker = new FrameTracker(60000L, 1L, 500L);
        tracker.onBinderRequest(lock(first, now - 400));
        tracker.onBinderRequest(lock(first, now - 350));
        tracker.onBinderRequest(lock(new Binder(), now - 300));
        assertEquals(2, tracker.recentRecords.size());
        assertEquals(400L, tracker.totalCoveredSince(now));

        assertTrue(tracker.checkAndMarkOverThreshold(now).isEmpty());
        assertEquals(2, tracker.checkAndMarkOverThreshold(now + 200).size());
        assertTrue(tracker.checkAndMarkOverThreshold(now + 300).isEmpty());

        tracker.onBinderDied(first);
        assertEquals(1, tracker.recentRecords.size());
        assertEquals(1, tracker.historyRecords.size());
        assertEquals(2, tracker.collectAndMarkRecent(now).size());
        assertTrue(tracker.collectAndMarkRecent(now).isEmpty());
    }

    @Test
    public void locationRequestEndsOnItsReceiver() {
        EventStore store = new EventStore(60000L, 1L, 500L);
        bb request = new bb();
        request.k = 42;
        store.record(request);
        bb again = new bb();
        again.k = 42;
        store.record(again);
        assertEquals(1, store.recentRecords.size());

        store.onIntentResult(7, null);
        assertEquals(1, store.recentRecords.size());
        store.onIntentResult(42, null);
        assertTrue(store.recentRecords.isEmpty());
        assertTrue(store.historyRecords.contains(request));
        assertTrue(request.endTime > 0);
    }

    private static TraceSampleRecord sample(String key, long timestamp) {
        TraceSampleRecord record = new TraceSampleRecord();
        record.stackKey = key;
        record.timestamp = timestamp;
        record.costInUs = 10000L;
        return record;
    }

    @Test
    public void adjacentEqualStacksFormOneSegment() {
        QuickStackProvider provider = new QuickStackProvider();
        ArrayList<TraceSampleRecord> samples = new ArrayList<>();
        samples.add(sample("a", 0L));
        samples.add(sample("a", 10L));
        samples.add(sample("b", 20L));
        samples.add(sample("a", 30L));
        ArrayList<QuickStackProvider.StackSegment> segments = provider.convertStacks(samples);
        assertEquals(3, segments.size());
        assertEquals(2, segments.get(0).count);
        assertEquals(0L, segments.get(0).startTime);
        assertEquals(20L, segments.get(0).endTime);
        assertEquals("b", segments.get(1).tag);
        assertEquals(1, segments.get(1).index);
        assertEquals(2, segments.get(2).index);
        assertEquals(40L, segments.get(2).endTime);
        assertNull(provider.convertStacks(new ArrayList<TraceSampleRecord>()));
    }

    @Test
    public void aClonedTraceConfigAddsFilterKeysToItsOwnList() throws Exception {
        TraceConfig config = new TraceConfig();
        TraceConfig copy = config.clone();
        copy.parseFilterKeys(new JSONObject().put("", new JSONArray().put("extra")));
        assertEquals(5, copy.filterKeys.size());
        assertEquals(4, config.filterKeys.size());
    }
}

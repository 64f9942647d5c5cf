package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.rmonitor.base.meta.BaseInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The process memory record the sampler (ac) keeps and qb reports on the next start; the sampling interval by app state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryPeakRulesTest {

    @Test
    public void recordKeepsMaximaAndIsReportedOnlyWithAllThreePeaks() throws Exception {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("mem", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        hc run = new hc("p1");
        run.a(10, 20, 30, "Splash", "");
        run.a(editor);
        BaseInfo.app = RuntimeEnvironment.getApplication();
        assertNull(qb.a().a(run));

        run.e().a(editor, 100, 0, 300);
        run.e().a(editor, 50, 250, 100);
        run.a(editor, "Main", "{}", false, false, true);
        run.a(editor, "Other", "{}", false, false, false);
        editor.commit();
        assertEquals(100, run.e().c());
        assertEquals(250, run.e().e());
        assertEquals(300, run.e().a());
        assertEquals("Main", run.f());

        hc previous = new hc("p1");
        previous.a(sp);
        assertTrue(previous.i());
        assertEquals(250, previous.e().e());
        JSONObject report = qb.a().a(previous);
        assertNotNull(report);
        assertEquals(100, report.getJSONObject("peak").getLong("pss"));
    }

    @Test
    public void samplingIntervalFollowsForegroundAndBackground() {
        n4 interval = new n4(10_000, 10_000, 30_000);
        assertEquals(10_000, interval.a());
        interval.b();
        assertEquals(30_000, interval.a());
        interval.onForeground();
        assertEquals(10_000, interval.a());
        interval.onBackground();
        assertEquals(30_000, interval.a());
        interval.c();
    }
}

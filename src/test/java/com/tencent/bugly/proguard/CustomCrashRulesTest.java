package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** n5: which crash types it records, under which strategy switch, and as which type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomCrashRulesTest {
    @Test
    public void crashTypesFollowTheirStrategySwitches() {
        Application app = RuntimeEnvironment.getApplication();
        BuglyBuilder builder = new BuglyBuilder("test-app-id", "test-app-key");
        builder.serverHostType = "http://127.0.0.1:9/crash";
        assertTrue(Bugly.init(app, builder));
        n5 reporter = new n5(app);
        List<CrashDetailBean> records = ConfigManager.getInstance().crashRecordManager.records;
        StrategyBean strategy = StrategyManager.peekInstance().getStrategy();
        records.clear();

        reporter.a(Thread.currentThread(), 3, "Err", "msg", "at a.A", null);
        strategy.i = false;
        reporter.a(Thread.currentThread(), 6, "Err", "msg", "at b.B", null);
        assertTrue("type 3 is not n5's, type 6 waits for switch i", records.isEmpty());

        strategy.j = true;
        reporter.a(Thread.currentThread(), 8, "Err", "msg", "at c.C", Collections.singletonMap("k", "v"));
        assertEquals(1, records.size());
        CrashDetailBean bean = records.get(0);
        assertEquals("type 8 is recorded as type 5", 5, bean.c);
        assertEquals("v", bean.d0.get("k"));
        assertEquals("at c.C", bean.z);

        strategy.i = true;
        reporter.a(Thread.currentThread(), 6, "Err", "msg", "at d.D", null);
        assertEquals(2, records.size());
        assertEquals(6, records.get(1).c);

        strategy.j = false;
        reporter.a(Thread.currentThread(), 8, "Err", "msg", "at e.E", null);
        assertEquals("switch j off drops type 8", 2, records.size());
    }
}

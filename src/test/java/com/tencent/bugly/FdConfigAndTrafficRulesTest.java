package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.bugly.proguard.ToastDelegate;
import com.tencent.bugly.proguard.TrafficSnapshot;
import com.tencent.bugly.proguard.g6;
import com.tencent.bugly.traffic.TrafficMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The fd-leak switches are off without their plugin config and debug mode forces them; traffic sums per host and state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FdConfigAndTrafficRulesTest {

    @Test
    public void fdLeakIsOffWithoutItsConfigAndDebugModeForcesItOn() {
        try {
            assertFalse(g6.a());
            ToastDelegate.enabled = true;
            assertTrue(g6.a());
            assertTrue(g6.f());
            assertEquals(400, g6.e());
        } finally {
            ToastDelegate.enabled = false;
        }
    }

    @Test
    public void trafficOfOneHostSumsWithinItsSnapshot() {
        TrafficSnapshot snapshot = new TrafficSnapshot(1, 2);
        Map<String, TrafficMsg> traffic = snapshot.getSecondaryTraffic();
        snapshot.add(traffic, "a.example", new TrafficMsg("", "a.example", 1, 2, 10, 100, 5));
        snapshot.add(traffic, "a.example", new TrafficMsg("", "a.example", 1, 2, 1, 20, 9));
        snapshot.add(traffic, "b.example", new TrafficMsg("", "b.example", 1, 2, 3, 4, 7));
        assertEquals(2, traffic.size());
        TrafficMsg a = traffic.get("a.example");
        assertEquals(11, a.mTx);
        assertEquals(120, a.mRx);
        assertEquals(9, a.mTime);
        assertEquals(2, a.mNet);
    }
}

package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tencent.bugly.proguard.CrashSdkFacade;
import com.tencent.bugly.proguard.NativeCrashMonitor;
import com.tencent.bugly.proguard.w2;
import com.tencent.bugly.proguard.ye;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

/** Rules of the game-engine crash front (CrashSdkFacade) and the monitor front ye it drives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashFrontRulesTest {

    static class CountingPlugin extends QAPMMonitorPlugin {
        int starts;
        int stops;

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void stop() {
            stops++;
        }
    }

    @After
    public void tearDown() {
        ConfigRegistry.getInstance().plugins.b_3.remove("m-on");
        ConfigRegistry.getInstance().plugins.b_3.remove("m-off");
        RMonitorLauncher.INSTANCE.removePlugin("m-on");
        RMonitorLauncher.INSTANCE.removePlugin("m-off");
    }

    @Test
    public void onlyConfigEnabledMonitorsStartAndStopAllStopsWhatWasStarted() {
        w2.b on = new w2.b("m-on");
        on.g = true;
        ConfigRegistry.getInstance().plugins.b_3.put("m-on", on);
        ConfigRegistry.getInstance().plugins.b_3.put("m-off", new w2.b("m-off"));
        CountingPlugin enabled = new CountingPlugin();
        CountingPlugin disabled = new CountingPlugin();
        RMonitorLauncher.INSTANCE.addPlugin("m-on", enabled);
        RMonitorLauncher.INSTANCE.addPlugin("m-off", disabled);

        ye.a(Arrays.asList("m-on", "m-off"));
        assertEquals(1, enabled.starts);
        assertEquals(0, disabled.starts);

        ye.b("m-off"); // never started through the front: left alone
        ye.a();
        ye.a();
        assertEquals(1, enabled.stops);
        assertEquals(0, disabled.stops);
    }

    @Test
    public void propertiesGoOnlyToARegisteredHandlerThatAcceptsThem() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ye.c(107, app));
        assertSame(app, BaseInfo.app);
        assertFalse(ye.c(107, "not an application"));
        assertFalse(ye.a(104, "not a level"));
        assertFalse(ye.a(999, "1"));
    }

    @Test
    public void dumpArrivingTooSoonAfterTheLastCheckLeavesTheMonitorFree() {
        NativeCrashMonitor monitor = new NativeCrashMonitor(RuntimeEnvironment.getApplication(), null, null, null, null, null, null);
        monitor.mLastCheckTime = System.currentTimeMillis();
        monitor.processDump("/no/such/trace");
        assertFalse(monitor.isHandling());
    }

    @Test
    public void eventDataIsReadFromAJsonObjectOnly() {
        Map<String, String> data = CrashSdkFacade.parseJsonToMap("{\"scene\":\"lobby\",\"level\":3}");
        assertEquals("lobby", data.get("scene"));
        assertEquals("3", data.get("level"));
        assertNull(CrashSdkFacade.parseJsonToMap("[1, 2]"));
        assertNull(CrashSdkFacade.parseJsonToMap(""));
    }

    @Test
    public void sessionWithoutExtraDataIsSetUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CrashSdkFacade.activityRef = new WeakReference<>(activity);
        try {
            CrashSdkFacade.setupSession("session", "user", null, null, null, null); // runs on the UI thread here
        } finally {
            CrashSdkFacade.activityRef = null;
            CrashSdkFacade.contextRef = null;
        }
    }
}

package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.rmonitor.base.config.ConfigRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** MonitorFacade: the crash config gate of init, the licence check, and the user-info conversion. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorFacadeRulesTest {
    private static void startSdk() {
        BuglyBuilder builder = new BuglyBuilder("test-app-id", "test-app-key");
        builder.serverHostType = "http://127.0.0.1:9/crash";
        assertTrue(Bugly.init(RuntimeEnvironment.getApplication(), builder));
    }

    @Test
    public void reportingStaysOffWhenTheCrashConfigSaysSo() {
        startSdk();
        CrashReportConfig config = new CrashReportConfig();
        config.reportWithJson = false;
        ConfigRegistry.getInstance().configs.put("", config);
        MonitorFacade.initialized = false;
        MonitorFacade.init("channel", "token", false);
        assertFalse(MonitorFacade.enabled);
        assertFalse("no upload while off", MonitorFacade.uploadCrashes(
                Collections.singletonList(new RequestHeader(RequestHeader.TYPE_TWO, "at a.A"))));

        ConfigRegistry.getInstance().configs.remove("");
        MonitorFacade.initialized = false;
        MonitorFacade.init("channel", "token", false);
        assertTrue(MonitorFacade.enabled);
        assertEquals("token", UserMetaData.peekInstance().getSessionToken());
        MonitorFacade.enabled = false;
    }

    @Test
    public void licenceIsRefusedUnlessItIsTheOneTheBackendIssued() {
        startSdk();
        assertFalse(MonitorFacade.isValid(null));
        assertFalse(MonitorFacade.isValid(""));
        assertFalse("nothing issued yet", MonitorFacade.isValid("any-licence"));
        UserMetaData.peekInstance().setAppSignature("issued-by-backend");
        assertFalse("another value", MonitorFacade.isValid("any-licence"));
        UserMetaData.peekInstance().setAppSignature("");
    }

    @Test
    public void userInfoTypeFollowsForegroundAndThePackageReplacesStoredValues() {
        ProcessInfo fore = new ProcessInfo();
        fore.foreground = true;
        fore.packageName = "pkg.one";
        ProcessInfo back = new ProcessInfo();
        back.packageName = "pkg.two";
        back.timestamp = 42L;
        assertEquals(1, BeanConverter.toUserInfoBean(fore).c);
        assertEquals(2, BeanConverter.toUserInfoBean(back).c);
        assertEquals(Collections.singletonList("pkg.two"), AppInfo2.getCustomData().getValues(""));
    }
}

package com.tencent.rfix.loader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.rfix.loader.util.ErrorCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 96: the manifest's proxy application checks for a patch, then creates the real application and hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RFixProxyApplicationTest.ProxyApp.class)
public class RFixProxyApplicationTest {

    public static class ProxyApp extends RFixProxyApplication {
        public ProxyApp() {
            super(RealApp.class.getName(), null);
        }
    }

    public static class RealApp extends Application {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate() {
            super.onCreate();
            calls.add("onCreate:" + (getBaseContext() != null));
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { calls.add("created"); }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            });
        }

        @Override
        public void onLowMemory() {
            calls.add("onLowMemory");
        }
    }

    @Test
    public void startsDelegateWithoutPatchAndForwardsCallbacks() {
        ProxyApp proxy = (ProxyApp) RuntimeEnvironment.getApplication();
        assertEquals(ErrorCatalog.ErrorCode.PATCH_NOT_FOUND, proxy.getLoadResult().status);

        RealApp real = (RealApp) proxy.getDelegate();
        assertEquals("onCreate:true", real.calls.get(0));

        proxy.onLowMemory();
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(real.calls.contains("onLowMemory"));
        assertTrue(real.calls.contains("created"));
    }
}

package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.bugly.proguard.CompositeTask;
import com.tencent.bugly.proguard.FragmentCallbackDispatcher;
import com.tencent.bugly.proguard.FragmentWatcher;
import com.tencent.bugly.proguard.HandlerHook;
import com.tencent.bugly.proguard.HookState;
import com.tencent.bugly.proguard.LeakConfig;
import com.tencent.bugly.proguard.LeakWatcher;
import com.tencent.bugly.proguard.ListenerRegistry;
import com.tencent.bugly.proguard.MonitorConfig;
import com.tencent.bugly.proguard.Task;
import com.tencent.bugly.proguard.UserMetaManager2;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.meta.InspectUUID;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules of the memory-leak monitor, its listener registry and the main-thread message hook. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeakMonitorRulesTest {

    // the plugin names are hidden literals (blank): the leak config is the one registered under ""
    private LeakConfig leakConfig(boolean enabled, long checks) {
        LeakConfig config = new LeakConfig();
        config.enabled = enabled;
        config.ratio = 1f;
        config.timeoutMs = checks;
        ConfigRegistry.getInstance().configs.put("", config);
        return config;
    }

    @After
    public void tearDown() {
        ConfigRegistry.getInstance().configs.remove("");
        LeakWatcher.getPendingRecords().clear();
    }

    @Test
    public void retainedObjectIsCheckedEveryFiveSecondsThenReportedAsLeaked() {
        leakConfig(true, 3);
        List<String> events = new ArrayList<>();
        Object retained = new Object();
        IMemoryLeakListener listener = new IMemoryLeakListener() {
            @Override
            public boolean onFilter(Object object) {
                return object instanceof String;
            }

            @Override
            public void onCheckingLeaked(int seconds, String digest) {
                events.add("checking " + seconds);
            }

            @Override
            public boolean onLeaked(InspectUUID uuid) {
                events.add("leaked " + uuid.digest);
                return true;
            }
        };
        LeakWatcher watcher = new LeakWatcher(new Handler(Looper.getMainLooper()), listener);
        watcher.watch("filtered", "s");
        watcher.watch(retained, "page");
        new Handler(Looper.getMainLooper()).post(() -> { }); // the paused main looper runs idle handlers after a message
        ShadowLooper.idleMainLooper();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("checking 0", "checking 5", "leaked page"), events);
        assertEquals(1, LeakWatcher.getPendingRecords().size());
        assertEquals(Object.class, retained.getClass()); // still strongly held
    }

    @Test
    public void compositeTaskStartsOnlyEnabledTasks() {
        leakConfig(false, 3);
        LeakWatcher watcher = new LeakWatcher(new Handler(Looper.getMainLooper()), null);
        FragmentWatcher fragments = new FragmentWatcher(watcher);
        new CompositeTask(watcher, new Task[]{fragments}).start();
        assertFalse(FragmentCallbackDispatcher.getInstance().listeners.contains(fragments));
        leakConfig(true, 3);
        CompositeTask task = new CompositeTask(watcher, new Task[]{fragments});
        task.start();
        assertTrue(FragmentCallbackDispatcher.getInstance().listeners.contains(fragments));
        task.stop();
        assertFalse(FragmentCallbackDispatcher.getInstance().listeners.contains(fragments));
    }

    @Test
    public void registryAcceptsValidCommandsAndListenersOfTheSlotType() {
        ListenerRegistry registry = ListenerRegistry.getInstance();
        assertFalse(registry.getCommandHandler(103).handleCommand(""));
        assertTrue(registry.getCommandHandler(103).handleCommand("2.1.0"));
        assertEquals("2.1.0", UserMetaManager2.userMeta.appVersion);
        assertTrue(registry.getCommandHandler(106).handleCommand("device-1"));
        assertFalse(registry.getCommandHandler(106).handleCommand("device-1"));
        assertTrue(registry.getObjectHandler(214).handleObject(true));
        assertTrue(MonitorConfig.isDebugMode());
        IDropFrameListener dropFrame = meta -> { };
        assertFalse(registry.getListenerSlot(203).addListener(new Object()));
        assertTrue(registry.getListenerSlot(203).addListener(dropFrame));
        assertTrue(ListenerManager.dropFrameListener.getListenerList().contains(dropFrame));
        ListenerManager.dropFrameListener.removeListener(dropFrame);
    }

    @Test
    public void hookReportsLaunchResumePauseOnlyWhenTheStateChanges() {
        List<HookState> states = new ArrayList<>();
        List<Integer> passedOn = new ArrayList<>();
        HandlerHook hook = new HandlerHook(states::add);
        HandlerHook.HookCallback callback = new HandlerHook.HookCallback(msg -> passedOn.add(msg.what), hook);
        callback.handleMessage(Message.obtain(null, 100));
        hook.hooked = true;
        for (int what : new int[]{100, 100, 114, 113, 1}) {
            callback.handleMessage(Message.obtain(null, what));
        }
        assertEquals(List.of(HookState.LAUNCH, HookState.RESUME, HookState.PAUSE), states);
        assertEquals(6, passedOn.size());
    }
}

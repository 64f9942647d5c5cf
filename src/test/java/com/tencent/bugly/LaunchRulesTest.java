package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tencent.bugly.proguard.ActivityTracker;
import com.tencent.bugly.proguard.HookState;
import com.tencent.bugly.proguard.LaunchChecker;
import com.tencent.bugly.proguard.LaunchMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Rules of the launch timers: which first page ends a cold launch, the 3-minute validity, and the hot-launch session rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchRulesTest {

    private static ActivityTracker.ActivityRecord page() {
        return new ActivityTracker.ActivityRecord(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void excludedPagesWaitAndTheIncludeListRejectsOthers() {
        LaunchChecker checker = new LaunchChecker();
        checker.addExclude("a.Splash");
        assertEquals(LaunchChecker.ResultCode.SKIPPED, checker.check("a.Splash"));
        assertEquals(LaunchChecker.ResultCode.MATCHED, checker.check("a.Main"));
        checker.setIncludeEnabled(true);
        checker.addInclude("a.Main");
        assertEquals(LaunchChecker.ResultCode.MATCHED, checker.check("a.Main"));
        assertEquals(LaunchChecker.ResultCode.REJECTED, checker.check("a.Deep"));
    }

    @Test
    public void coldLaunchEndsAtTheFirstPageAndOnlyUnderThreeMinutesIsReported() {
        LaunchMonitor monitor = new LaunchMonitor();
        monitor.startupTimer.start();
        monitor.onStateChanged(HookState.LAUNCH);
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        monitor.report(page());
        assertTrue(monitor.startupTimer.isFinished());
        assertEquals(800, monitor.startupTimer.remainingMs);
        assertEquals(1, monitor.results.size());

        LaunchMonitor slow = new LaunchMonitor();
        slow.startupTimer.start();
        slow.onStateChanged(HookState.LAUNCH);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        slow.report(page());
        assertTrue(slow.startupTimer.isFinished());
        assertEquals(0, slow.results.size());
    }

    @Test
    public void theColdLaunchForegroundIsNotAHotLaunch() {
        LaunchMonitor monitor = new LaunchMonitor();
        monitor.startupTimer.start();
        monitor.onStateChanged(HookState.LAUNCH);
        monitor.foregroundTimer.enter();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        monitor.report(page());
        assertEquals(1, monitor.results.size()); // the cold launch only
        monitor.foregroundTimer.exit();

        monitor.foregroundTimer.enter();
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        monitor.report(page());
        assertEquals(300, monitor.foregroundTimer.elapsedMs);
        assertEquals(2, monitor.results.size());
    }
}

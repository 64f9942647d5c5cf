package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.bugly.proguard.ActivityTracker;
import com.tencent.bugly.proguard.DrawableAdapter;
import com.tencent.bugly.proguard.DrawableInfo;
import com.tencent.bugly.proguard.ExposureData;
import com.tencent.bugly.proguard.ExposureTracker;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the launch timers (which first page ends a cold launch, the 3-minute validity, the hot-launch session rule) and
 * of the big-image exposure tracker (size filter, an exposure already in the recent cache is not recorded again).
 */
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

    @Test
    public void exposuresPassTheSizeFilterAndRepeatsAreDropped() {
        ExposureTracker tracker = new ExposureTracker((imageW, imageH, viewW, viewH) -> imageW > viewW * 2);
        tracker.registerChecker(new DrawableAdapter() {
            @Override
            public DrawableInfo toIcon(Drawable drawable) {
                return null;
            }

            @Override
            public DrawableInfo toImage(Drawable drawable) {
                return drawable == null ? null : new DrawableInfo(0, drawable.getIntrinsicWidth(), 10, 400L);
            }
        });
        View view = new View(Robolectric.buildActivity(Activity.class).get());
        view.layout(0, 0, 100, 100);
        view.setBackground(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 150;
            }
        });
        List<ExposureData> found = new ArrayList<>();
        tracker.checkView(found, "page", "src", view);
        assertEquals(0, found.size());

        view.layout(0, 0, 50, 100);
        tracker.checkView(found, "page", "src", view);
        tracker.checkView(found, "page", "src", view);
        List<ExposureData> later = new ArrayList<>();
        tracker.checkView(later, "page", "src", view);
        assertEquals(1, found.size());
        assertEquals(0, later.size());
        assertEquals(150, found.get(0).width);
    }
}

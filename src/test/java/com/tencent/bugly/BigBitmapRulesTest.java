package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.bugly.proguard.TaskQueue;
import com.tencent.bugly.proguard.ThresholdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigBitmapRulesTest {
    @Test
    public void imageIsReportedOnlyPastTheRatioFloorOfItsView() {
        // no size-ratio config delivered: the ratio stays at its floor
        assertEquals(ThresholdConfig.MIN_RATIO, ThresholdConfig.getRatio(), 0f);
        TaskQueue rule = new TaskQueue();
        assertTrue(rule.shouldReport(100, 100, 80, 80));
        assertFalse(rule.shouldReport(100, 100, 90, 90));
        assertFalse(rule.shouldReport(100, 100, 0, 0));
    }
}

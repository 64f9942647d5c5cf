/*
 * Abstract base for leak-watching tasks built on a LeakWatcher, whose fixActivityLeaks applies the
 * input-method and audio-manager fixes to an activity and then LeakFixer's fix.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution;

public abstract class BaseActivityWatcher extends BaseTask {
    public static final String TAG = "RMonitor_MemoryLeak_BaseActivityWatcher";

    public BaseActivityWatcher(LeakWatcher leakWatcher) {
        super(leakWatcher);
    }

    public void fixActivityLeaks(Activity activity) {
        ActivityLeakSolution.fixInputMethodManagerLeak(activity);
        ActivityLeakSolution.fixAudioManagerLeak(activity);
        // Exceptions from LeakFixer are logged and swallowed, so the earlier fixes stand and
        // callers never see them.
        try {
            LeakFixer.fixActivityLeak(activity, "");
        } catch (Exception e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
        }
    }
}

/*
 * Records how long a launch took as a cache record, tagged by product variant, on the main task
 * executor. It does this only once a UserMetaData instance exists and only when sampling allows.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class LaunchEventReporter {
    public static final String EVENT_SLA_LAUNCH = "BuglySLALaunchEvent";
    public static final String TAG_PRO = "BuglyPro";
    public static final String TAG_OA = "BuglyOA";
    public static final String TAG_QQ = "BuglyQQ";

    public static void reportLaunchEvent(final long startTime, final long endTime, boolean isPro) {
        // Without metadata there is no overseas flag to choose a tag from, so nothing is reported.
        if (UserMetaData.peekInstance() == null) {
            return;
        }
        final String tag;
        if (isPro) {
            tag = TAG_PRO;
        } else {
            UserMetaData uMetaData;
            synchronized (UserMetaData.class) {
                uMetaData = UserMetaData.instance;
            }
            // Non-Pro launches are tagged BuglyOA when overseas and BuglyQQ otherwise.
            tag = uMetaData.isOverseas ? TAG_OA : "BuglyQQ";
        }
        MainTaskExecutor.getInstance().execute(new Runnable() { // from class: com.tencent.bugly.proguard.LaunchEventReporter.1
            @Override // java.lang.Runnable
            public void run() {
                // The sampling check runs on the executor thread, so a skipped sample only logs a
                // debug line.
                if (!SampleRateConfig.shouldSample(StringDecoder._se_v1("").intern())) {
                    LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
                    return;
                }
                // The duration is endTime - startTime, so 1000 and 1350 give 350. The timestamp is
                // taken when the task runs, not when it was queued.
                RecordCacheManager.InstanceHolder.getInstance().addRecord(new RecordCacheManager.ReportData2(SessionIdHelper.getSessionId(), StringDecoder._se_v1("").intern(), System.currentTimeMillis(), true, endTime - startTime, tag, null));
            }
        });
    }
}

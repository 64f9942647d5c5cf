// Stand-in for RAFT's RAFTMeasure (Tencent RAFT, not served; its metrics server is not rebuilt): writes each metric to the log.
package com.tencent.raft.measure;

import android.content.Context;
import android.util.Log;

import com.tencent.raft.measure.config.RAFTComConfig;

public class RAFTMeasure {
    private static final String TAG = "RAFTMeasure";

    public static void enableCrashMonitor(Context context, RAFTComConfig config) {
        Log.d(TAG, "crash monitor " + config.getComName() + " " + config.getComVersion());
    }

    public static void reportSuccess(Context context, RAFTComConfig config, String event, boolean success) {
        Log.d(TAG, config.getComName() + " " + event + " success=" + success);
    }

    public static void reportAvg(Context context, RAFTComConfig config, String event, long value) {
        Log.d(TAG, config.getComName() + " " + event + " avg=" + value);
    }
}

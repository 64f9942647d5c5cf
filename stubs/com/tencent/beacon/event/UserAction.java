// Stand-in for Beacon's UserAction (Tencent Beacon SDK, not served; its event server is not rebuilt): writes each event to the log.
package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

public class UserAction {
    public static boolean onUserActionToTunnel(String appKey, String eventCode, Map<String, String> params,
                                               boolean isRealTime, boolean isSucceed) {
        Log.d("UserAction", appKey + " " + eventCode + " " + params + " realTime=" + isRealTime + " succeed=" + isSucceed);
        return true;
    }
}

/*
 * Broadcast receiver that starts or stops a native memory dump on NatMemMonitor, depending on the
 * intent's action. Either happens only while ToastDelegate.isEnabled() returns true; other actions
 * are ignored.
 */
package com.tencent.bugly.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.natmem.NatMemMonitor;

public class NatMemReceiver extends BroadcastReceiver {

    public static final String ACTION_START = "";
    public static final String ACTION_STOP = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The branches are tested in order, and only the first match runs.
        if (StringDecoder._se_v1("").intern().equals(action) && ToastDelegate.isEnabled()) {
            NatMemMonitor.getInstance().startDump(StringDecoder._se_v1("").intern());
        } else if (StringDecoder._se_v1("").intern().equals(action) && ToastDelegate.isEnabled()) {
            NatMemMonitor.getInstance().stopDump(StringDecoder._se_v1("").intern());
        }
    }
}

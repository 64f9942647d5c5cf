/*
 * Forwards user-action events to UserAction.onUserActionToTunnel, but only while the static
 * enabled flag is true.
 */
package com.tencent.rdelivery.report;

import android.content.Context;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

/**
 * 从rdelivery上报Beancon
 * 
 *
 */
public class ReportInvoke {
    private static final String EMPTY_STRING = "";
    private static boolean enabled;

    public static void init(Context context){

    }
    
    /**
     * Passes the event code, parameter map and both flags through unchanged.
     */
    public static void reportUserAction(String eventCode, Map<String, String> params, boolean isRealTime, boolean isSucceed){
        if (!enabled) {
            return;
        }
        UserAction.onUserActionToTunnel(H9b2be54f._se_v1("").intern(), eventCode, params, isRealTime, isSucceed);
    }

    private static boolean isGreaterOrEqual(String compare, String standard) {
        // compareTo orders strings by character, so "10" counts as lower than "9".
        return compare.compareTo(standard) >= 0;
    }
}

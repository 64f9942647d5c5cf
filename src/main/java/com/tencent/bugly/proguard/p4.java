/*
 * Reads SIM and network operator details from the Android TelephonyManager once per instance and
 * serves them with fallbacks. The getters a(), d() and b() each first call a(Context) with the
 * context from d3.c(). Only the first call with a non-null context reads anything, and later calls
 * reuse the cached fields. Operator codes come from c(), which prefers the SIM value over the
 * network value. d() turns a code into a name through the table built in the constructor.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;

public class p4 {
    public static final String i = "";
    // whether the telephony values below have been read
    public boolean a = false;
    // SIM operator name
    public String c = null;
    // SIM operator code
    public String d = null;
    // network operator code
    public String e = null;
    // network operator name
    public String f = null;
    // SIM country ISO
    public String g = null;
    // network country ISO
    public String h = null;

    // operator code to operator name
    public final HashMap<String, String> b = new HashMap<>(11);

    /**
     * Fills the code-to-name table. Several codes share one name object, so in d() a lookup for
     * any of them gives the same name.
     */
    public p4() {
        String internValue = StringDecoder._se_v1("").intern();
        String internValue2 = StringDecoder._se_v1("").intern();
        this.b.put(internValue, internValue2);
        this.b.put(StringDecoder._se_v1("").intern(), internValue2);
        this.b.put(StringDecoder._se_v1("").intern(), internValue2);
        String internValue3 = StringDecoder._se_v1("").intern();
        String internValue4 = StringDecoder._se_v1("").intern();
        this.b.put(internValue3, internValue4);
        this.b.put(StringDecoder._se_v1("").intern(), internValue4);
        this.b.put(StringDecoder._se_v1("").intern(), internValue4);
        this.b.put(StringDecoder._se_v1("").intern(), internValue4);
        String internValue5 = StringDecoder._se_v1("").intern();
        String internValue6 = StringDecoder._se_v1("").intern();
        this.b.put(internValue5, internValue6);
        this.b.put(StringDecoder._se_v1("").intern(), internValue6);
        this.b.put(StringDecoder._se_v1("").intern(), internValue6);
        this.b.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public final void a(Context context) {
        String str = StringDecoder._se_v1("").intern();
        String internValue = StringDecoder._se_v1("").intern();
        // The flag is set before reading, so a failed or permission-denied first read is not
        // retried on later calls. The fields then stay null and the getters fall back to their
        // default strings.
        if (context != null && !this.a) {
            this.a = true;
            try {
                // Without the permission none of the six fields is touched and only a log line is
                // written.
                if (DeviceUtil.hasPermission(context, StringDecoder._se_v1("").intern())) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
                    this.c = telephonyManager.getSimOperatorName();
                    this.d = telephonyManager.getSimOperator();
                    this.e = telephonyManager.getNetworkOperator();
                    this.f = telephonyManager.getNetworkOperatorName();
                    this.g = telephonyManager.getSimCountryIso();
                    this.h = telephonyManager.getNetworkCountryIso();
                    Logger.INSTANCE.v(str, internValue + this.c + StringDecoder._se_v1("").intern() + this.d + StringDecoder._se_v1("").intern() + this.e + StringDecoder._se_v1("").intern() + this.f + StringDecoder._se_v1("").intern() + this.g + StringDecoder._se_v1("").intern() + this.h);
                    return;
                }
                Logger.INSTANCE.v(str, StringDecoder._se_v1("").intern());
            } catch (Throwable th) {
                Logger logger = Logger.INSTANCE;
                logger.v(str, StringDecoder._se_v1("").intern() + th.getMessage());
            }
        }
    }

    public String a() {
        a(d3.c());
        String str = this.g;
        // The SIM country is preferred. The network country is used only when the SIM one is null
        // or empty, and the default string is used when both are.
        String countryIso = TextUtils.isEmpty(str) ? this.h : this.g;
        return TextUtils.isEmpty(countryIso) ? StringDecoder._se_v1("").intern() : countryIso;
    }

    public String e() {
        return StringDecoder._se_v1("").intern();
    }

    /**
     * Does not trigger a read, so it returns null until a(Context) has run. Example: an empty SIM
     * code with a network code of "X" gives "X".
     */
    public String c() {
        if (TextUtils.isEmpty(this.d)) {
            return this.e;
        }
        return this.d;
    }

    public String d() {
        a(d3.c());
        String operator = c();
        String str;
        if (TextUtils.isEmpty(operator)) {
            str = TextUtils.isEmpty(this.c) ? this.f : this.c;
        } else {
            // Once a code exists, the SIM and network names are ignored. A code missing from the
            // table yields the default string, not the name reported by the phone.
            String str2 = this.b.get(operator);
            str = TextUtils.isEmpty(str2) ? StringDecoder._se_v1("").intern() : str2;
        }
        return TextUtils.isEmpty(str) ? StringDecoder._se_v1("").intern() : str;
    }

    public String b() {
        a(d3.c());
        String operator = c();
        return TextUtils.isEmpty(operator) ? StringDecoder._se_v1("").intern() : operator;
    }
}

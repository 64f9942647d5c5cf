/*
 * Supplies device facts from android.os.Build to DeviceInfoSource callers. Product, manufacturer
 * and model are first looked up in shared preferences, and copied there from Build when the stored
 * value is empty. readPref and writePref reach the preferences through SharedPrefsManager with the
 * context held by SdkInfoRecorder, and each logs the key and value it handled. The cached getters
 * need that context; without it they return a fixed decoded string and do not touch Build. The
 * interface methods at the end forward to these getters, and one of them uses a reflected static
 * lookup instead of Build.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;

public class DeviceInfo implements DeviceInfoSource {

    public static final String DEFAULT_TEXT_1 = "";
    public static final String DEFAULT_TEXT_2 = "";
    public static final String DEFAULT_TEXT_3 = "";
    public static final String DEFAULT_TEXT_4 = "";
    public static final String DEFAULT_TEXT_5 = "";

    public final String readPref(String key) {
        // getPrefs may return null; then no read happens and null is returned, the same as for a
        // missing key.
        SharedPreferences prefs = SharedPrefsManager.getInstance().getPrefs(SdkInfoRecorder.getContext());
        String fallback = null;
        if (prefs != null) {
            fallback = prefs.getString(key, null);
        }
        Logger.INSTANCE.d(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + key + StringDecoder._se_v1("").intern() + fallback
        );
        return fallback;
    }

    public final void writePref(String key, String value) {
        boolean emptyValue = TextUtils.isEmpty(value);
        // Empty values and empty keys are dropped without writing or logging, so an empty Build
        // field never overwrites a stored value.
        if (!emptyValue && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = SharedPrefsManager.getInstance().getPrefs(SdkInfoRecorder.getContext());
            if (prefs != null) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the caller is not blocked.
                prefs.edit().putString(key, value).apply();
            }
            Logger.INSTANCE.d(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + key + StringDecoder._se_v1("").intern() + value
            );
        }
    }

    // Build values are cached in shared preferences after the first read.
    public synchronized String getProduct() {
        // Without a context there is no preferences store to read, so a fixed decoded string is
        // returned and Build is not consulted.
        if (!hasAppContext()) {
            return StringDecoder._se_v1("").intern();
        }

        String key = StringDecoder._se_v1("").intern();
        String cached = readPref(key);
        // A missing or empty cached value, where readPref returns null or empty, falls back to
        // Build.PRODUCT, which writePref stores unless it is empty.
        if (TextUtils.isEmpty(cached)) {
            cached = Build.PRODUCT;
            writePref(StringDecoder._se_v1("").intern(), cached);
        }
        return cached;
    }
    public String getHardware() {
        return Build.HARDWARE;
    }
    /**
     * Same flow as getProduct with Build.MANUFACTURER as the fallback; synchronized so one call's
     * read, fallback and write are not interleaved with another's on this object.
     */
    public synchronized String getManufacturer() {
        if (!hasAppContext()) {
            return StringDecoder._se_v1("").intern();
        }

        String key = StringDecoder._se_v1("").intern();
        String cached = readPref(key);
        if (TextUtils.isEmpty(cached)) {
            cached = Build.MANUFACTURER;
            writePref(StringDecoder._se_v1("").intern(), cached);
        }
        return cached;
    }
    /**
     * Same flow as getProduct, using Build.MODEL.
     */
    public synchronized String getModel() {
        if (!hasAppContext()) {
            return StringDecoder._se_v1("").intern();
        }

        String key = StringDecoder._se_v1("").intern();
        String cached = readPref(key);
        if (TextUtils.isEmpty(cached)) {
            cached = Build.MODEL;
            writePref(StringDecoder._se_v1("").intern(), cached);
        }
        return cached;
    }
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
  public String getCpuAbi() {
    return Build.CPU_ABI;
  }
  public String getCpuAbi2() {
        return Build.CPU_ABI2;
    }
    public String[] getSupportedAbis() {
        // A null Build.SUPPORTED_ABIS is replaced by DeviceInfoSource.EMPTY_ABIS, so null is not
        // passed on.
        String[] result = Build.SUPPORTED_ABIS;
        if (result == null) {
            result = DeviceInfoSource.EMPTY_ABIS;
        }
        return result;
    }

    public final boolean hasAppContext() {
        return SdkInfoRecorder.getContext() != null;
    }

    // Reflectively reads a value through a static (String, String) method and checks it for a marker.
    public boolean checkReflectedValue() {
        try {
            Class<?> klass = Class.forName(StringDecoder._se_v1("").intern());
            Method getter = klass.getMethod(StringDecoder._se_v1("").intern(), new Class[]{
                    String.class,
                    String.class
            });
            // The class object is passed as receiver, which Method.invoke ignores for a static
            // method; the two strings fill its (String, String) parameters.
            Object value = getter.invoke(klass, new Object[]{
                    StringDecoder._se_v1("").intern(),
                    ""
            });

            // Only a String result containing the decoded marker counts; null, another type, or
            // any Throwable from lookup or invocation gives false.
            if (value instanceof String
                    && ((String) value).contains(StringDecoder._se_v1("").intern())) {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }

        return false;
    }

    /**
     * The interface methods are paired with getters by return value, not by name: getSerial gives
     * the cached product, getVersion the manufacturer, getBuildId the model, getRegion the OS
     * release, getChannel the hardware, getLanguage and getUserId the two CPU ABI fields, and
     * isDebug the reflected check.
     */
    @Override
    public String getSerial() { return getProduct(); }

    @Override
    public int getPlatformCode() { return getSdkInt(); }

    @Override
    public String getChannel() { return getHardware(); }

    @Override
    public String[] getAbis() { return getSupportedAbis(); }

    @Override
    public String getVersion() { return getManufacturer(); }

    @Override
    public String getBuildId() { return getModel(); }

    @Override
    public String getRegion() { return getOsVersion(); }

    @Override
    public boolean isDebug() { return checkReflectedValue(); }

    @Override
    public String getLanguage() { return getCpuAbi(); }

    @Override
    public String getUserId() { return getCpuAbi2(); }
}

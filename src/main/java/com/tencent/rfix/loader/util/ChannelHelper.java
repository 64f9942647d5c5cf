/*
 * Finds the app's channel id, first from a manifest meta-data entry and, failing that, from a
 * public static String field of a class named after the package. The value is kept in a static
 * field, so later calls return it without querying PackageManager again. Both lookups catch their
 * own exceptions and return null instead of throwing.
 */
package com.tencent.rfix.loader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.lang.reflect.Field;

public class ChannelHelper {

    /**
     * Process-wide cache; it stays null while neither source yields a value.
     */
    private static String channelId;

    // Reads the channel id from manifest meta-data first, then from BuildConfig; the result is cached
    public static String getChannelId(Context context) {
        // Only a non-null result is cached, so if both lookups return null, every call repeats
        // them.
        if (channelId != null) {
            return channelId;
        }
        channelId = getMetaData(context, H9b2be54f._se_v1("").intern());
        if (channelId == null) {
            channelId = readBuildConfigField(context);
        }
        RFixLog.b(H9b2be54f._se_v1("").intern(), String.format(H9b2be54f._se_v1("").intern(), channelId));
        return channelId;
    }

    /**
     * Returns the meta-data value for key as text. Any stored type goes through String.valueOf, so
     * an integer 42 comes back as "42". Returns null when the application has no meta-data bundle,
     * the key is absent, or the lookup throws.
     */
    public static String getMetaData(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Object value = applicationInfo.metaData.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * Loads the class named by the package name plus a fixed suffix and reads one field by
     * reflection. getField finds only public fields, and field.get(null) works only for a static
     * one.
     */
    public static String readBuildConfigField(Context context) {
        String tag = H9b2be54f._se_v1("").intern();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Class<?> c = Class.forName(applicationInfo.packageName + H9b2be54f._se_v1("").intern());
            Field field = c.getField(H9b2be54f._se_v1("").intern());
            // A field that is not a String fails this cast with ClassCastException, which the last
            // catch turns into a null result.
            return (String) field.get(null);
        } catch (ClassNotFoundException e) {
            RFixLog.d(tag, H9b2be54f._se_v1("").intern());
        } catch (NoSuchFieldException e) {
            RFixLog.d(tag, H9b2be54f._se_v1("").intern());
        } catch (Exception e) {
            RFixLog.e(tag, H9b2be54f._se_v1("").intern(), e);
        }
        return null;
    }

}

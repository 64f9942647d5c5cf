/*
 * Gathers device facts for reporting: the total memory read from a text file, the CPU ABI taken
 * from the suffix of the app's native library directory, and whether the app holds given
 * permissions. Each method catches every Throwable and falls back to a default instead of
 * throwing: 0, the default ABI string, or false. Permission results go into a static map shared by
 * all callers, so the PackageManager is asked about a given permission only the first time it is
 * checked in the process.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class DeviceUtil {
    public static final String EMPTY_KEY = "";
    public static final String EMPTY_VALUE = "";
    /**
     * Maps a permission name to the result of its first check. This class never removes entries,
     * so a permission granted or revoked after that first check keeps its cached answer for the
     * life of the process.
     */
    public static final HashMap<String, Boolean> permissionCache = new HashMap<>();

    /**
     * Reads the value of the first matching line of a file, times 1024; 0 on failure.
     */
    public static long getMemTotal() {
        // Stays 0 unless a matching line is fully parsed, so a missing file, an absent line and a
        // parse failure all give 0.
        long memTotal = 0;
        BufferedReader reader = null;
        final String tag = StringDecoder._se_v1("").intern();

        try {
            final int vUnit = 1024;

            File meminfo = new File(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // Returns early so that an absent or unreadable file gives 0 without an exception
            // being logged.
            if(!meminfo.exists() || !meminfo.canRead()) {
                return memTotal;
            }
            reader = new BufferedReader(new FileReader(meminfo));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(StringDecoder._se_v1("").intern())) {
                    // The second field after the split is read as a number and scaled; for example
                    // a field of 2048 gives 2048 * 1024 = 2097152.
                    String[] vStr = line.split(StringDecoder._se_v1("").intern());
                    String vLong = vStr[1];
                    // A non-numeric field throws NumberFormatException before the assignment, so
                    // the catch logs it and memTotal stays 0.
                    memTotal = Long.parseLong(vLong) * vUnit;
                    // Only the first matching line counts; later matches are never read.
                    break;
                }
            }
        } catch (Throwable e) {
           Logger.INSTANCE.exception(tag, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    Logger.INSTANCE.exception(tag, e);
                }
            }
        }
        return memTotal;
    }
    /**
     * Derives the ABI name from the suffix of the native library directory.
     */
    public static String getCpuAbi(Context context) {
        // Returned for a null context, missing ApplicationInfo, empty directory path or a suffix
        // that none of the checks below match.
        String _default = StringDecoder._se_v1("").intern();
        if (context == null) return _default;

        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo == null) return _default;
        String nativeLibraryDir = appInfo.nativeLibraryDir;
        if (TextUtils.isEmpty(nativeLibraryDir)) {
            return _default;
        }
        // Suffixes are tested in this order and the first match wins: the first two checks return
        // a separately obtained name, while the last two return the matched suffix itself.
        if (nativeLibraryDir.endsWith(StringDecoder._se_v1("").intern())) {
            return StringDecoder._se_v1("").intern();
        }
        if (nativeLibraryDir.endsWith(StringDecoder._se_v1("").intern())) {
            return StringDecoder._se_v1("").intern();
        }
        final String abi = StringDecoder._se_v1("").intern();
        if (nativeLibraryDir.endsWith(abi)) {
            return abi;
        }
        final String nextAbi = StringDecoder._se_v1("").intern();
        if (nativeLibraryDir.endsWith(nextAbi)) {
            return nextAbi;
        }
        return _default;
    }
    /**
     * 检查是否拥有权限
     */
    public static boolean hasPermission(Context context, String permission){
        // Wraps the single permission in an array so it goes through the same cache as
        // multi-permission checks.
        return hasPermissions(context, new String[]{ permission });
    }

    /**
     * 检查是否拥有权限
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if(context == null){
            return false;
        }
        try {
            PackageManager manager = context.getPackageManager();
            if (manager == null) return false;

            // Stops at the first denied permission, so permissions after it in the array are
            // neither checked nor cached; an empty array returns true.
            for(String permission : permissions){
                // A cached false fails at once, and a cached true moves on to the next permission
                // without calling the PackageManager.
                Boolean cache = permissionCache.get(permission);
                if(cache != null){
                    if(cache == false){
                        return false;
                    }
                }else{
                    // Granted and denied results are both cached.
                    boolean checkResult = manager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    permissionCache.put(permission, checkResult);
                    if(checkResult == false){
                        return false;
                    }
                }
            }
            return true;

        } catch (Throwable th) {
            // Any Throwable during the lookup is logged, and the permissions are then reported as
            // not granted.
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
        }

        return false;
    }
}

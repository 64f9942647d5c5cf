/*
 * Static helpers that let an Android app query itself: its label, package name and PackageInfo,
 * manifest meta-data, declared permissions, whether its own process is listed as running, and
 * whether the device reports low memory. getConfiguredValue resolves a setting by first reading a
 * properties file from assets, whose name comes from SharedPreferences, and then falling back to a
 * manifest meta-data entry. Most methods catch Throwable and pass it to LogHelper.handleThrowable,
 * printing the stack trace only when that returns false, then return null, false or a fallback
 * value instead of throwing. activityManager is the one field assigned after class initialization,
 * set lazily by isLowMemory.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AppInfoHelper {
    public static final String blankValueA = "";
    public static final String blankValueB = "";
    public static final String blankValueC = "";
    public static final String blankValueD = "";
    public static final String blankValueE = "";
    public static final String blankValueF = "";
    public static final String blankValueG = "";
    public static final String blankValueH = "";
    public static final String blankValueI = "";
    /**
     * Cached system service, filled on the first isLowMemory call that has a non-null context and
     * reused by every later call.
     */
    public static ActivityManager activityManager = null;

    /**
     * Both arrays are built once in the static initializer by splitting decoded strings on the
     * same decoded separator.
     */
    public static final String[] partsFirst;
    public static final String[] partsSecond;

    static {
        String firstJoined = StringDecoder._se_v1("").intern();
        String separator = StringDecoder._se_v1("").intern();
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces, so the array length depends on both decoded strings.
        partsFirst = firstJoined.split(separator);
        partsSecond = StringDecoder._se_v1("").intern().split(separator);
    }

    // Reads up to 512 characters from the file, stopping at the first NUL character.
    public static String readFileContent(int infoType) {
        String filePrefix = StringDecoder._se_v1("").intern();

        Reader reader = null;
        try {
            // The path is the decoded prefix, then the decimal infoType, then a decoded suffix.
            String filePath = filePrefix + infoType + StringDecoder._se_v1("").intern();
            reader = new FileReader(filePath);
            char[] buffer = new char[512];
            // A single read call may fill fewer than 512 slots. Unfilled slots keep their initial
            // zero, so the scan below stops at the end of the data even without a NUL in the file.
            // For example, a file holding "abc" yields contentLength 3 and returns "abc".
            reader.read(buffer);
            int contentLength = 0;
            while (contentLength < buffer.length && buffer[contentLength] != 0) {
                contentLength++;
            }
            return new String(buffer).substring(0, contentLength);
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
            // Any failure, such as a missing file, returns the number itself as text, so infoType
            // 1234 gives "1234".
            return String.valueOf(infoType);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Returns null when the context, package manager, application info or label is missing, or
     * when the lookup throws.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (packageManager != null && appInfo != null) {
                CharSequence appLabel = packageManager.getApplicationLabel(appInfo);
                if (appLabel != null) {
                    return appLabel.toString();
                }
            }
            return null;
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    public static List<String> parseStringList(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            // Only one decoded key is read from the map. A missing or zero-length value gives
            // null, not an empty list.
            String input = map.get(StringDecoder._se_v1("").intern());
            if (input == null || input.length() == 0) {
                return null;
            }
            // The decoded separator is used as a regular expression, and each piece is trimmed so
            // the spaces around it are dropped.
            String[] arr = input.split(StringDecoder._se_v1("").intern());
            for (int i = 0; i < arr.length; i++) {
                arr[i] = arr[i].trim();
            }
            // Arrays.asList returns a fixed-size list backed by arr, so callers cannot add to it
            // or remove from it.
            return Arrays.asList(arr);
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Looks for this process's pid among the processes the ActivityManager reports and logs which
     * of the four outcomes occurred.
     */
    public static boolean isCurrentProcessRunning(ActivityManager am) {
        if (am == null) {
            LogHelper.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            // A missing ActivityManager counts as running, but a null process list below counts as
            // not running.
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList == null) {
            LogHelper.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        }

        int currentPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            if (processInfo.pid == currentPid) {
                LogHelper.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
                return true;
            }
        }

        LogHelper.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Null, empty or whitespace-only permission names are rejected before the PackageManager
        // is asked.
        if (context == null || permission == null || permission.trim().length() <= 0) {
            return false;
        }
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest, so this checks that
            // the permission is declared, not that it was granted at runtime.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String perm : permissions) {
                    if (permission.equals(perm)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
            return false;
        }
    }

    public static Map<String, String> getMetaData(Context context) {
        final String firstKey = StringDecoder._se_v1("").intern();
        final String secondKey = StringDecoder._se_v1("").intern();
        final String thirdKey = StringDecoder._se_v1("").intern();
        final String fourthKey = StringDecoder._se_v1("").intern();
        final String fifthKey = StringDecoder._se_v1("").intern();
        final String sixthKey = StringDecoder._se_v1("").intern();
        final String seventhKey = StringDecoder._se_v1("").intern();

        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // GET_META_DATA is needed, or appInfo.metaData is not filled in.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                HashMap<String, String> resultMap = new HashMap<>();

                // Each of the seven decoded keys present in the bundle is copied as its toString
                // form, so an integer entry 3 becomes "3". Absent keys are skipped, so the map may
                // be empty.
                Object seventhValue = appInfo.metaData.get(seventhKey);
                if (seventhValue != null) {
                    resultMap.put(seventhKey, seventhValue.toString());
                }

                Object sixthValue = appInfo.metaData.get(sixthKey);
                if (sixthValue != null) {
                    resultMap.put(sixthKey, sixthValue.toString());
                }

                Object fifthValue = appInfo.metaData.get(fifthKey);
                if (fifthValue != null) {
                    resultMap.put(fifthKey, fifthValue.toString());
                }

                Object fourthValue = appInfo.metaData.get(fourthKey);
                if (fourthValue != null) {
                    resultMap.put(fourthKey, fourthValue.toString());
                }

                Object thirdValue = appInfo.metaData.get(thirdKey);
                if (thirdValue != null) {
                    resultMap.put(thirdKey, thirdValue.toString());
                }

                Object secondValue = appInfo.metaData.get(secondKey);
                if (secondValue != null) {
                    resultMap.put(secondKey, secondValue.toString());
                }

                Object firstValue = appInfo.metaData.get(firstKey);
                if (firstValue != null) {
                    resultMap.put(firstKey, firstValue.toString());
                }

                // Null comes back both when the manifest has no meta-data bundle and when the
                // lookup throws.
                return resultMap;
            }
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // With a null context this returns null, and the next line then throws a
            // NullPointerException, which the catch turns into a null result.
            String packageName = getPackageName(context);
            PackageManager pm = context.getPackageManager();
            // Flags 0 request only the basic PackageInfo fields.
            return pm.getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageName();
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
            // Unlike the null-context case, a failing lookup returns a decoded fallback string
            // instead of null.
            return StringDecoder._se_v1("").intern();
        }
    }

    public static boolean isLowMemory(Context context) {
        if (context == null) {
            return false;
        }
        // The service is cached on first use, so later calls reuse it even if they pass a
        // different context.
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(
                StringDecoder._se_v1("").intern());
        }
        try {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            // If getSystemService returned null, this call throws, and the catch makes the method
            // report false.
            activityManager.getMemoryInfo(memInfo);
            if (memInfo.lowMemory) {
                LogHelper.logText(StringDecoder._se_v1("").intern());
                return true;
            }
        } catch (Throwable t) {
            if (!LogHelper.handleThrowable(t)) {
                t.printStackTrace();
            }
        }
        return false;
    }

    // Prefers the value from the assets properties file, falling back to the manifest meta-data.
    public static String getConfiguredValue(Context context) {
        if (context == null) {
            return blankValueA;
        }
        String value = getValueFromAssets(context);
        // A blank assets value, as judged by ReportUtils.isBlank, falls through to meta-data, and
        // that result is returned even if it is blank too.
        if (!ReportUtils.isBlank(value)) {
            return value;
        }
        value = getValueFromMetaData(context);
        return value;
    }

    public static String getValueFromAssets(Context context) {
        String valueLogPrefix = StringDecoder._se_v1("").intern();
        String assetLogPrefix = StringDecoder._se_v1("").intern();
        String value = blankValueB;
        // The SharedPreferences name is decoded. A null prefs would throw inside the try below and
        // end in the Exception handler.
        SharedPreferences prefs = ReportUtils.getSharedPrefs(StringDecoder._se_v1("").intern(), context);
        InputStream inputStream = null;
        try {
            // The asset file name is read from preferences and replaced with a decoded default
            // when it is blank.
            String assetName = prefs.getString(StringDecoder._se_v1("").intern(), blankValueC);
            if (ReportUtils.isBlank(assetName)) {
                assetName = StringDecoder._se_v1("").intern();
            }
            LogHelper.logDetail(assetLogPrefix + assetName);
            // When the name equals blankValueD, no asset is opened and value is still blankValueB.
            if (assetName.equals(blankValueD)) {
                return value;
            }

            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(assetName);
            Properties props = new Properties();
            // Properties.load parses key=value lines. The decoded property is then read with
            // blankValueF as its default.
            props.load(inputStream);
            value = props.getProperty(StringDecoder._se_v1("").intern(), blankValueF);
            LogHelper.logWithState(LogState.INFO, valueLogPrefix + value, new Object[0]);

            if (!ReportUtils.isBlank(value)) {
                return value;
            }

            return value;
        } catch (Exception e) {
            // After a failure, such as an asset that does not exist, the method logs and returns
            // value as it stood when the exception was thrown.
            LogHelper.logFailure(StringDecoder._se_v1("").intern());
        } finally {
            // The stream is closed on every path after it opens, and a close failure is only
            // logged at WARN.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogHelper.logThrowable(LogState.WARN, e);
                }
            }
        }

        return value;
    }

    public static String getValueFromMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final String key = StringDecoder._se_v1("").intern();
            // If the manifest has no meta-data bundle, metaData is null and this line throws. The
            // catch then gives blankValueI, the same result as a missing key.
            Object valueObj = appInfo.metaData.get(key);
            if (valueObj != null) {
                return valueObj.toString();
            }
        } catch (Throwable t) {
            LogHelper.logFailureFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        }
        return blankValueI;
    }
}

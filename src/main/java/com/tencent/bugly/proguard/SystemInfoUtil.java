/*
 * Collects device and process facts: network type, system property values, storage and memory
 * sizes, root indicators and a channel string. Most getters read an Android API or the Java
 * runtime inside a try block and return a fixed fallback (-1, -2, 0 or a fixed string) instead of
 * throwing, printing the stack trace only when LogHelper.warnThrowable returns false. The channel
 * path runs findChannel over the ordered PROVIDERS list, where each ChannelProvider reads keys
 * through ReportUtils.getSystemProperty2 and the first non-empty answer wins. The external storage
 * getters call hasExternalStorage first and take their path from SdkInfoRecorder.getContext().
 * Sizes read from files in kB are scaled by 1024 to bytes.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoUtil {
    public static final int BYTES_PER_KB = 1024;
    /**
     * Priority order for findChannel: the list is walked from the first add to the last, and the
     * first provider giving a non-empty string decides. Moving an entry therefore changes which
     * channel is reported when several keys are set. The list is filled by the instance
     * initializer of an anonymous ArrayList subclass.
     */
    public static final ArrayList<ChannelProvider> PROVIDERS = new ArrayList<ChannelProvider>() {
        {
            add(new PrefixedRawProvider());
            add(new PrefixedValueProvider());
            add(new EncodedKeyProvider());
            add(new TripleKeyProvider());
            add(new PrefixedSecondaryProvider());
            add(new PrefixedKeyProvider());
            add(new PrefixedTokenProvider());
            add(new SeparatedPairProviderC());
            add(new SeparatedPairProviderB());
            add(new SeparatedPairProvider());
            add(new PrefixedSuffixProvider());
            add(new TwoKeyProvider());
        }
    };
    /**
     * Paths whose mere existence makes isRooted return true; entries are checked in array order
     * and the scan stops at the first one present.
     */
    public static final String[] ROOT_FILE_PATHS = {
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern(),
            StringDecoder._se_v1("")
                    .intern()
    };
    /**
     * Maps the integer from TelephonyManager.getNetworkType() to a label for getNetworkType. Codes
     * 1 to 15 each have an entry, so any other code, such as 0 or 20, yields null from get and
     * falls through to the raw-number form.
     */
    public static final Map<Integer, String> NETWORK_TYPE_NAMES = new HashMap<Integer, String>() {
        {
            put(1, StringDecoder._se_v1("")
                    .intern());
            put(2, StringDecoder._se_v1("")
                    .intern());
            put(3, StringDecoder._se_v1("")
                    .intern());
            put(8, StringDecoder._se_v1("")
                    .intern());
            put(9, StringDecoder._se_v1("")
                    .intern());
            put(10, StringDecoder._se_v1("")
                    .intern());
            put(4, StringDecoder._se_v1("")
                    .intern());
            put(5, StringDecoder._se_v1("")
                    .intern());
            put(6, StringDecoder._se_v1("")
                    .intern());
            put(7, StringDecoder._se_v1("")
                    .intern());
            put(11, StringDecoder._se_v1("")
                    .intern());
            put(12, StringDecoder._se_v1("")
                    .intern());
            put(13, StringDecoder._se_v1("")
                    .intern());
            put(14, StringDecoder._se_v1("")
                    .intern());
            put(15, StringDecoder._se_v1("")
                    .intern());
        }
    };

    /**
     * Returns null when there is no active network and a fixed label for ConnectivityManager type
     * 1 (Wi-Fi). Any type other than 0 (mobile) gets the fallback str. For mobile it returns a
     * name from NETWORK_TYPE_NAMES or a prefix-number-suffix string.
     */
    public static String getNetworkType(Context context) {
        String prefix = StringDecoder._se_v1("")
                .intern();
        // str is the general fallback, returned for non-mobile networks, for a missing
        // TelephonyManager and for any exception during the lookups.
        String str = StringDecoder._se_v1("")
                .intern();
        int networkType;
        String valueOf;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder._se_v1("")
                    .intern())).getActiveNetworkInfo();
            // No active network gives null rather than str, so callers have to handle both a null
            // and a fallback string.
            if (activeNetworkInfo == null) {
                return null;
            }
            if (activeNetworkInfo.getType() == 1) {
                return StringDecoder._se_v1("")
                        .intern();
            }
            if (activeNetworkInfo.getType() != 0) {
                return str;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder._se_v1("")
                    .intern());
            if (telephonyManager == null) {
                return str;
            }
            // Without the permission checked here the subtype is never queried. networkType is
            // forced to 0 and valueOf to str, which sends the result down the raw-number path and
            // produces prefix, "0", then the suffix.
            if (AppInfoHelper.hasPermission(context,
                    StringDecoder._se_v1("")
                            .intern())) {
                networkType = telephonyManager.getNetworkType();
                valueOf = NETWORK_TYPE_NAMES.get(networkType);
            } else {
                networkType = 0;
                valueOf = str;
            }
        } catch (Exception e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
            return str;
        }
        try {
            // A missing map entry (null) and a value equal to str both go to the raw form; for
            // example, code 20 gives prefix, "20", then the suffix.
            if (!(valueOf == null || valueOf.equals(str))) {
                return valueOf;
            }
            // Unmapped network types are reported with their raw number
            return new StringBuilder(prefix).append(networkType)
                    .append(StringDecoder._se_v1("")
                            .intern())
                    .toString();
        } catch (Exception e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
            return valueOf;
        }
    }

    /**
     * When readProperties is true, tries two property keys through ReportUtils.getSystemProperty2,
     * using the second only if the first is blank or equals the sentinel intern2. A usable value
     * is logged and cut at the split separator. If readProperties is false, or neither key gives a
     * usable value, it falls back to a JVM system property.
     */
    public static String getDevicePropertyValue(Context context, boolean readProperties) {
        String str = null;
        String intern = StringDecoder._se_v1("")
                .intern();
        // intern2 is both the "no value" sentinel compared against property values and the result
        // returned on any Throwable.
        String intern2 = StringDecoder._se_v1("")
                .intern();
        try {
            if (readProperties) {
                String systemProperty2 = ReportUtils.getSystemProperty2(context,
                        StringDecoder._se_v1("")
                                .intern());
                if (ReportUtils.isBlank(systemProperty2) || systemProperty2.equals(intern2)) {
                    systemProperty2 = ReportUtils.getSystemProperty2(context,
                            StringDecoder._se_v1("")
                                    .intern());
                }
                if (!(ReportUtils.isBlank(systemProperty2) || systemProperty2.equals(intern2))) {
                    LogHelper.debugWithTag(SystemInfoUtil.class, intern.concat(systemProperty2));
                    // split takes a regular expression, and [0] is the part before the first
                    // match; a value with no match is kept whole.
                    str = systemProperty2.split(StringDecoder._se_v1("")
                            .intern())[0];
                }
            }
            if (str == null) {
                str = System.getProperty(StringDecoder._se_v1("")
                        .intern());
            }
            // StringBuilder.append of a null str yields the text "null", so a missing JVM property
            // produces that four-letter string rather than null.
            String str2 = new StringBuilder().append(str)
                    .toString();
            return str2;
        } catch (Throwable th) {
            if (LogHelper.warnThrowable(th)) {
                return intern2;
            }
            th.printStackTrace();
            return intern2;
        }
    }

    /**
     * Returns true only when the external storage state equals the fixed state string; any
     * Throwable yields false.
     */
    public static boolean hasExternalStorage() {
        try {
            if (Environment.getExternalStorageState()
                    .equals(StringDecoder._se_v1("")
                            .intern())) {
                return true;
            }
        } catch (Throwable th) {
            if (LogHelper.warnThrowable(th)) {
                return false;
            }
            th.printStackTrace();
            return false;
        }
        return false;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Any Throwable while reading SDK_INT yields -1.
     */
    public static int getSdkInt() {
        try {
            int i = Build.VERSION.SDK_INT;
            return i;
        } catch (Throwable th) {
            if (LogHelper.warnThrowable(th)) {
                return -1;
            }
            th.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns this process's total PSS in bytes. ActivityManager.getProcessMemoryInfo for the
     * current pid reports kB; for example, 51200 kB becomes 52428800 bytes. A null ActivityManager
     * returns 0 directly, without scaling.
     */
    public static long getProcessPss(Context context) {
        long pss;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder._se_v1("")
                    .intern());
            if (activityManager == null) {
                return 0;
            }
            int[] pids = new int[1];
            pids[0] = android.os.Process.myPid();
            Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(pids);
            pss = processMemoryInfo[0].getTotalPss();
        } catch (Throwable th) {
            // Debug.getPss() also reports kB, so both paths share the multiplication below. A null
            // context reaches this fallback through the NullPointerException from
            // getSystemService.
            pss = Debug.getPss();
        }
        return pss * 1024;
    }

    public static String getBlankValue() {
        return "";
    }

    /**
     * Asks each provider in PROVIDERS order and returns the first non-empty channel; providers
     * after the winner are not called. The result is null only when every provider returns null or
     * an empty string.
     */
    public static String findChannel(Context context) {
        for (ChannelProvider provider : PROVIDERS) {
            String channel = provider.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * If reading Build.MODEL throws, both branches return the same fixed string; they differ only
     * in whether the stack trace is printed.
     */
    public static String getModel() {
        try {
            String str = Build.MODEL;
            return str;
        } catch (Throwable th) {
            if (LogHelper.warnThrowable(th)) {
                return StringDecoder._se_v1("")
                        .intern();
            }
            th.printStackTrace();
            return StringDecoder._se_v1("")
                    .intern();
        }
    }

    /**
     * Uses a fresh PrefixedKeyProvider, independent of its position in PROVIDERS; true when that
     * provider alone would produce a non-empty channel.
     */
    public static boolean hasPrefixedKeyChannel(Context context) {
        String channel = new PrefixedKeyProvider().getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return true;
    }

    /**
     * Free bytes on the volume holding the app's external cache directory, computed as block size
     * times available blocks. Returns 0 when hasExternalStorage is false and -2 when StatFs or the
     * path lookup throws, including when getExternalCacheDir returns null.
     */
    public static long getExternalAvailableSize() {
        long j = -2;
        if (!hasExternalStorage()) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(SdkInfoRecorder.getContext()
                    .getExternalCacheDir()
                    .getAbsolutePath());
            // Both factors are widened to long before multiplying: with 4096-byte blocks and
            // 1,000,000 blocks, the product 4,096,000,000 would overflow int.
            j = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
        }
        return j;
    }

    /**
     * Same check as hasPrefixedKeyChannel, but for PrefixedTokenProvider.
     */
    public static boolean hasPrefixedTokenChannel(Context context) {
        String channel = new PrefixedTokenProvider().getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return true;
    }

    /**
     * Bytes currently occupied within the heap the JVM has already claimed (total minus free), not
     * counting room still available up to maxMemory.
     */
    public static long getUsedHeapSize() {
        return Runtime.getRuntime()
                .totalMemory() - Runtime.getRuntime()
                .freeMemory();
    }

    /**
     * Compares headroom in MB against 10, where headroom is maxMemory minus totalMemory; free
     * space inside totalMemory is not counted. Example: max 256 MB and total 250 MB leave 6 MB, so
     * the result is true. The three values are logged at debug level first.
     */
    public static boolean isLowMemory(Context context) {
        Object[] freeArgs = new Object[1];
        Object[] maxArgs = new Object[1];
        // Dividing by 1048576 (1024 * 1024) converts bytes to MB.
        float maxMemory = (float) (((double) Runtime.getRuntime()
                .maxMemory()) * 1.0d / 1048576.0d);
        float totalMemory = (float) (((double) Runtime.getRuntime()
                .totalMemory()) * 1.0d / 1048576.0d);
        float freeMemory = maxMemory - totalMemory;
        maxArgs[0] = maxMemory;
        LogHelper.debug(StringDecoder._se_v1("")
                .intern(), maxArgs);
        Object[] totalArgs = {totalMemory};
        LogState state = LogState.DEBUG;
        LogHelper.log(state, StringDecoder._se_v1("")
                .intern(), totalArgs);
        freeArgs[0] = freeMemory;
        LogHelper.log(state, StringDecoder._se_v1("")
                .intern(), freeArgs);
        // Less than 10 MB of heap left before the limit
        return freeMemory < 10.0f;
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime()
                .totalMemory();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime()
                .maxMemory();
    }

    /**
     * Sums three kB entries read from a file, in bytes; -2 on a read error.
     */
    public static long readSummedSizes() {
        // Opens the file with two fixed arguments via ReportUtils.openFileReaderIn and scans lines
        // for three fixed prefixes. Each value is the second field after splitting on a fixed
        // separator, times 1024.
        long total;
        BufferedReader openFileReaderIn = null;
        try {
            try {
                openFileReaderIn = ReportUtils.openFileReaderIn(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern());
                long firstSize = 0;
                long secondSize = 0;
                long thirdSize = 0;
                while (true) {
                    String readLine = openFileReaderIn.readLine();
                    // Reading stops at end of file or once all three sizes are non-zero. An entry
                    // whose value is 0 keeps the scan going to the end, and a repeated prefix seen
                    // before then overwrites the earlier value. Example: 1000, 200 and 30 kB give
                    // (1000 + 200 + 30) * 1024 = 1259520.
                    if (readLine == null || (firstSize != 0 && secondSize != 0 && thirdSize != 0)) {
                        total = firstSize + secondSize + thirdSize;
                        break;
                    }
                    String intern = StringDecoder._se_v1("")
                            .intern();
                    if (readLine.startsWith(StringDecoder._se_v1("")
                            .intern())) {
                        // A line without a second field throws ArrayIndexOutOfBoundsException, and
                        // a non-numeric field throws NumberFormatException. Both land in the
                        // Exception handler and make the method return -2.
                        firstSize = Long.parseLong(readLine.split(intern)[1]) * 1024;
                    } else if (readLine.startsWith(StringDecoder._se_v1("")
                            .intern())) {
                        secondSize = Long.parseLong(readLine.split(intern)[1]) * 1024;
                    } else if (readLine.startsWith(StringDecoder._se_v1("")
                            .intern())) {
                        thirdSize = Long.parseLong(readLine.split(intern)[1]) * 1024;
                    }
                }
            } catch (Exception e) {
                LogHelper.errorThrowable(e);
                // The null check covers a failure inside openFileReaderIn itself. A null reader
                // returned by it fails at readLine and also ends up here.
                if (openFileReaderIn != null) {
                    try {
                        openFileReaderIn.close();
                    } catch (IOException e2) {
                        if (!LogHelper.logThrowable(LogState.WARN, e2)) {
                            e2.printStackTrace();
                        }
                    }
                }
                return -2;
            }
        } catch (Throwable th) {
            if (openFileReaderIn != null) {
                try {
                    openFileReaderIn.close();
                } catch (IOException e3) {
                    if (!LogHelper.warnThrowable(e3)) {
                        e3.printStackTrace();
                    }
                }
            }
            throw th;
        }
        // A normal exit closes the reader here; a failing close is only logged and does not change
        // the returned total.
        try {
            openFileReaderIn.close();
        } catch (IOException e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return total;
    }

    /**
     * Reads a single kB entry from a file, in bytes; -2 on a read error.
     */
    public static long readEntrySize() {
        // Stays 0 when no line starts with the fixed prefix, so 0 means absent while -2 means a
        // read or parse error.
        long size = 0;
        BufferedReader openFileReaderIn = null;
        try {
            try {
                openFileReaderIn = ReportUtils.openFileReaderIn(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern());
                // Only the first matching line counts; the loop breaks right after parsing it.
                while (true) {
                    String readLine = openFileReaderIn.readLine();
                    if (readLine == null) {
                        break;
                    } else if (readLine.startsWith(StringDecoder._se_v1("")
                            .intern())) {
                        // The second field after splitting on the fixed regex is taken as kB and
                        // scaled to bytes; for example, 4096 becomes 4194304.
                        size = Long.parseLong(readLine.split(StringDecoder._se_v1("")
                                .intern())[1]) * 1024;
                        break;
                    }
                }
            } catch (Exception e) {
                LogHelper.errorThrowable(e);
                if (openFileReaderIn != null) {
                    try {
                        openFileReaderIn.close();
                    } catch (IOException e2) {
                        if (!LogHelper.logThrowable(LogState.WARN, e2)) {
                            e2.printStackTrace();
                        }
                    }
                }
                return -2;
            }
        } catch (Throwable th) {
            if (openFileReaderIn != null) {
                try {
                    openFileReaderIn.close();
                } catch (IOException e3) {
                    if (!LogHelper.warnThrowable(e3)) {
                        e3.printStackTrace();
                    }
                }
            }
            throw th;
        }
        try {
            openFileReaderIn.close();
        } catch (IOException e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Free bytes on Environment.getDataDirectory(), computed as block size times available blocks
     * and widened to long before multiplying; -1 if StatFs throws.
     */
    public static long getDataAvailableSize() {
        long j = -1;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory()
                    .getPath());
            j = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
        }
        return j;
    }

    /**
     * Capacity of the data directory volume, computed as block size times total block count; -1 if
     * StatFs throws.
     */
    public static long getDataTotalSize() {
        long j = -1;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory()
                    .getPath());
            j = ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
        }
        return j;
    }

    /**
     * Capacity of the external cache directory volume, with the same 0 and -2 results as
     * getExternalAvailableSize.
     */
    public static long getExternalTotalSize() {
        long j = -2;
        if (!hasExternalStorage()) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(SdkInfoRecorder.getContext()
                    .getExternalCacheDir()
                    .getAbsolutePath());
            j = ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
        }
        return j;
    }

    /**
     * Returns Build.VERSION.RELEASE, or a fixed string when reading it throws.
     */
    public static String getOsVersion() {
        try {
            String str = Build.VERSION.RELEASE;
            return str;
        } catch (Throwable th) {
            if (LogHelper.warnThrowable(th)) {
                return StringDecoder._se_v1("")
                        .intern();
            }
            th.printStackTrace();
            return StringDecoder._se_v1("")
                    .intern();
        }
    }

    /**
     * Reads a kB entry from a file and returns it in bytes; 0 when it is missing.
     */
    public static long readFileEntrySize() {
        // Unlike the two readers above, this one opens the path directly with FileReader. Every
        // failure, including a missing file or a parse error, leaves 0 rather than -2.
        BufferedReader bufferedReader = null;
        long j = 0;
        try {
            bufferedReader = new BufferedReader(new FileReader(StringDecoder._se_v1("")
                    .intern()));
            String readLine = bufferedReader.readLine();
            while (readLine != null) {
                if (readLine.startsWith(StringDecoder._se_v1("")
                        .intern())) {
                    // replaceAll treats its first argument as a regular expression and removes
                    // every match, so the remaining text must be a plain integer for parseLong.
                    // Otherwise the NumberFormatException is caught and j stays 0.
                    j = Long.parseLong(readLine.replaceAll(StringDecoder._se_v1("")
                            .intern(), ""));
                    break;
                }
                readLine = bufferedReader.readLine();
            }
        } catch (Throwable th) {
            LogHelper.warnThrowable(th);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // Scaling happens after the finally block, so the 0 fallback stays 0; for example, 8000 kB
        // becomes 8192000 bytes.
        return j * 1024;
    }

    /**
     * True if any path in ROOT_FILE_PATHS exists or Build.TAGS contains a fixed marker. The file
     * scan ends at the first existing path, and a null Build.TAGS counts as no marker.
     */
    public static boolean isRooted() {
        String[] strArr = ROOT_FILE_PATHS;
        int length = strArr.length;
        boolean z = false;
        int i = 0;
        while (i < length) {
            if (new File(strArr[i]).exists()) {
                z = true;
                break;
            }
            i++;
        }
        String str = Build.TAGS;
        // False is returned only when both the tag check and the file scan fail.
        if ((str == null || !str.contains(StringDecoder._se_v1("")
                .intern())) && !z) {
            return false;
        }
        return true;
    }

    /**
     * Contract for channel sources: return a non-empty string to claim the channel, or null or an
     * empty string to let findChannel try the next provider.
     */
    public abstract static class ChannelProvider {
        public abstract String getChannel(Context context);
    }

    /**
     * Reads one property key. A blank value, or one equal to the fixed sentinel, means no channel;
     * otherwise the value is returned after a fixed prefix.
     */
    public static class PrefixedKeyProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return StringDecoder._se_v1("")
                        .intern()
                        .concat(value);
            }
            return null;
        }
    }

    /**
     * Same shape as PrefixedKeyProvider with its own constants; hasPrefixedTokenChannel also calls
     * it outside findChannel.
     */
    public static class PrefixedTokenProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return StringDecoder._se_v1("")
                        .intern()
                        .concat(value);
            }
            return null;
        }
    }

    /**
     * Joins two property values with a fixed separator and applies no blank or sentinel check;
     * string concatenation turns a null value into the text "null". It is the last entry in
     * PROVIDERS.
     */
    public static class TwoKeyProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            return ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern()) + StringDecoder._se_v1("")
                    .intern() + ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
        }
    }

    /**
     * Same single-key, prefix-plus-value shape as PrefixedKeyProvider, with its own constants.
     */
    public static class PrefixedSuffixProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return StringDecoder._se_v1("")
                        .intern()
                        .concat(value);
            }
            return null;
        }
    }

    /**
     * Checks only the first key against blank and the sentinel. The result is a prefix, that
     * value, a separator and the second key's value, which is appended unchecked, so a null second
     * value appears as "null".
     */
    public static class SeparatedPairProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return new StringBuilder(StringDecoder._se_v1("")
                        .intern()).append(value)
                        .append(StringDecoder._se_v1("")
                                .intern())
                        .append(ReportUtils.getSystemProperty2(context,
                                StringDecoder._se_v1("")
                                        .intern()))
                        .toString();
            }
            return null;
        }
    }

    /**
     * Same structure as SeparatedPairProvider, with its own keys, sentinel, prefix and separator.
     */
    public static class SeparatedPairProviderB extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return new StringBuilder(StringDecoder._se_v1("")
                        .intern()).append(value)
                        .append(StringDecoder._se_v1("")
                                .intern())
                        .append(ReportUtils.getSystemProperty2(context,
                                StringDecoder._se_v1("")
                                        .intern()))
                        .toString();
            }
            return null;
        }
    }

    /**
     * Same structure as SeparatedPairProvider, with its own constants; it is the first of the
     * three separated-pair providers in PROVIDERS.
     */
    public static class SeparatedPairProviderC extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return new StringBuilder(StringDecoder._se_v1("")
                        .intern()).append(value)
                        .append(StringDecoder._se_v1("")
                                .intern())
                        .append(ReportUtils.getSystemProperty2(context,
                                StringDecoder._se_v1("")
                                        .intern()))
                        .toString();
            }
            return null;
        }
    }

    /**
     * A null second value is appended as the text "null", since StringBuilder.append does not
     * reject it.
     */
    public static class PrefixedSecondaryProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                // The first key only gates the lookup; the second key supplies the value
                return new StringBuilder(StringDecoder._se_v1("")
                        .intern())
                        .append(ReportUtils.getSystemProperty2(context,
                                StringDecoder._se_v1("")
                                        .intern()))
                        .toString();
            }
            return null;
        }
    }

    /**
     * Same prefix, first value, separator and unchecked second value layout as
     * SeparatedPairProvider.
     */
    public static class TripleKeyProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return new StringBuilder(StringDecoder._se_v1("")
                        .intern()).append(value)
                        .append(StringDecoder._se_v1("")
                                .intern())
                        .append(ReportUtils.getSystemProperty2(context,
                                StringDecoder._se_v1("")
                                        .intern()))
                        .toString();
            }
            return null;
        }
    }

    /**
     * Once the first key passes the blank and sentinel checks, the result is whatever
     * ValueEncoder.concat returns for a fixed string and the second key's value, which is passed
     * through unchecked.
     */
    public static class EncodedKeyProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                String secondValue = ReportUtils.getSystemProperty2(context,
                        StringDecoder._se_v1("")
                                .intern());
                return ValueEncoder.concat(StringDecoder._se_v1("")
                        .intern(), secondValue);
            }
            return null;
        }
    }

    /**
     * Same single-key, prefix-plus-value shape as PrefixedKeyProvider; it comes second in
     * PROVIDERS.
     */
    public static class PrefixedValueProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return StringDecoder._se_v1("")
                        .intern()
                        .concat(value);
            }
            return null;
        }
    }

    /**
     * Same single-key, prefix-plus-value shape as PrefixedKeyProvider; as the first entry in
     * PROVIDERS, its answer wins over every other provider whenever it is non-empty.
     */
    public static class PrefixedRawProvider extends ChannelProvider {
        @Override
        public String getChannel(Context context) {
            String value = ReportUtils.getSystemProperty2(context,
                    StringDecoder._se_v1("")
                            .intern());
            if (!ReportUtils.isBlank(value) && !value.equals(StringDecoder._se_v1("")
                    .intern())) {
                return StringDecoder._se_v1("")
                        .intern()
                        .concat(value);
            }
            return null;
        }
    }
}

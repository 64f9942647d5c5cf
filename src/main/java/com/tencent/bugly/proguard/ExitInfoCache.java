/*
 * Collects the app's past process exits and reports them, together with extra key/value data saved
 * while each process was running. scheduleLoad runs on MainTaskExecutor and does nothing below SDK
 * 30 or when disabled. Otherwise it stores UserMetaData.defaultTag as this process's byte summary
 * on the ActivityManager, and register saves the extras map to a cache file named after that same
 * tag. In the main process, loadExitReasons then lists exit entries newer than the last query,
 * reads each entry's byte tag, and looks up, consumes and deletes the matching extras file. It
 * hands each kept entry to ExitInfoReporter. Query times and the unknown-reason count are static
 * and persisted in SharedPreferences between launches.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * One lazily created instance holds the cache and report directories and the live extras map; it
 * also receives extra data as an ExtraDataSink registered with SceneManager.
 */
public class ExitInfoCache implements ExtraDataSink{

    /**
     * Reason codes that loadExitReasons handles; any reason outside these eight is only counted
     * and its extras file deleted.
     */
    public static final int REASON_CRASH = 4;
    public static final int REASON_CRASH_NATIVE = 5;
    public static final int REASON_ANR = 6;
    public static final int REASON_DEPENDENCY_DIED = 12;
    public static final int REASON_EXCESSIVE_RESOURCE_USAGE = 9;
    public static final int REASON_INITIALIZATION_FAILURE = 7;
    public static final int REASON_LOW_MEMORY = 3;
    public static final int REASON_PERMISSION_CHANGE = 8;

    public static final String DEFAULT_STRING = "";

    public static final String DEFAULT_PATH = "";
    /**
     * Three days, 259,200,000 ms; cleanOldFiles deletes cache files older than this.
     */
    public static final long FILE_EXPIRE_MS = 3 * 24 * 60 * 60 * 1000L;
    /**
     * Cap on cache files; cleanOldFiles deletes the excess first, in sorted order, before the age
     * check.
     */
    public static final int MAX_FILES = 30;
    public static final String EXTRA_KEY = "";

    /**
     * A daily report of the unknown-reason count fires once more than this has passed since
     * lastDailyReportTime.
     */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Per-query caps: at most 50 entries are scanned and 10 reported before the loop in
     * loadExitReasons stops.
     */
    public static final int MAX_RECORDS = 50;
    public static final int MAX_REPORTS = 10;

    public static final String RECORD_SEPARATOR = "";
    public static final String FIELD_SEPARATOR = "";
    public static final String PAIR_SEPARATOR = "";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static ExitInfoCache instance;
    /**
     * Wall-clock time of the last completed query; exit entries older than this are not examined
     * again.
     */
    public static long lastQueryTime = 0L;
    public static long lastDailyReportTime = 0L;
    /**
     * Exits with unhandled reasons since the last daily report; restored from and saved to
     * SharedPreferences.
     */
    public static int unknownReasonCount = 0;
    public static boolean enabled = false;
    /**
     * Probability in [0, 1) terms used with Math.random(); set from the config's exit file ratio
     * in scheduleLoad.
     */
    public static double sampleRate;

    public String cacheDir;
    public String reportDir;
    /**
     * Set only by ensureCacheDir; putExtraData, loadExtras and register do nothing while it is
     * false.
     */
    public boolean dirReady = false;

    /**
     * Concurrent map because putExtraData and loadExtras write it while saveExtrasAsync tasks
     * serialize it on the executor.
     */
    public final ConcurrentMap<String, String> extras = new ConcurrentHashMap<>();
    /**
     * Guards file writes so queued saveExtrasAsync tasks never write the extras file at the same
     * time.
     */
    public final Object lock = new Object();

    /**
     * Builds both directory paths under the app's files directory; if the context call throws,
     * both stay null and the directory helpers below return early.
     */
    public ExitInfoCache() {
        try {
            Context context = SdkInfoRecorder.getContext();
            cacheDir = context.getFilesDir().getAbsolutePath() + File.separator
                    + StringDecoder._se_v1("").intern();
            reportDir = context.getFilesDir().getAbsolutePath() + File.separator
                    + StringDecoder._se_v1("").intern();
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the class lock once the
     * instance exists.
     */
    public static ExitInfoCache getInstance() {
        if (instance == null) {
            synchronized (ExitInfoCache.class) {
                if (instance == null) {
                    instance = new ExitInfoCache();
                }
            }
        }
        return instance;
    }

    // Serialize map to string
    public final String serialize(ConcurrentMap<String, String> map) {
        // Joins entries as key, '\0', value, '\n' after passing each through
        // ReportUtils.removeNullChars, with null keys or values written as DEFAULT_STRING; an
        // empty or null map gives DEFAULT_STRING.
        if (map == null || map.isEmpty()) {
            return DEFAULT_STRING;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            key = (key == null) ? DEFAULT_STRING : ReportUtils.removeNullChars(key);
            value = (value == null) ? DEFAULT_STRING : ReportUtils.removeNullChars(value);
            builder.append(key).append('\0').append(value)
                    .append('\n');
        }
        // Drops the final '\n' so the text ends with the last value; for entries a=1 and b=2 the
        // result is "a\01\nb\02" in iteration order.
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Reads exit entries through reflection on the ActivityManager's class and on an entry class
     * found by name, so any missing method throws and the whole scan ends in the outer catch.
     */
    public final void loadExitReasons(ActivityManager am) {
        final String TAG = StringDecoder._se_v1("").intern();
        try {
            Method getHistoricalProcessExitReasonsMethod = am.getClass().getMethod(
                    StringDecoder._se_v1("").intern(), String.class, int.class, int.class);
            Class<?> applicationExitInfoClass = Class.forName(StringDecoder._se_v1("").intern());

            Method getTimestampMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getReasonMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getPidMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getProcessNameMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getDescriptionMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getInputStreamMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getTraceDataMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());
            Method getImportanceMethod = applicationExitInfoClass
                    .getMethod(StringDecoder._se_v1("").intern());

            if (getHistoricalProcessExitReasonsMethod == null
                    || getTimestampMethod == null
                    || getReasonMethod == null
                    || getPidMethod == null
                    || getProcessNameMethod == null
                    || getDescriptionMethod == null
                    || getInputStreamMethod == null
                    || getTraceDataMethod == null
                    || getImportanceMethod == null) {
                LogHelper.error(StringDecoder._se_v1("").intern());
                return;
            }

            // Prefs are read before the scan so lastQueryTime and the counters reflect the
            // previous launch.
            SharedPreferences sp = UserMetaData.peekInstance().userPrefs;
            restoreState(sp);

            // The reporter is initialised before the loop because each kept entry is passed to it
            // straight away.
            ExitInfoReporter.getInstance().init(SdkInfoRecorder.getContext());

            // Arguments null, 0, 0 are passed to the looked-up (String, int, int) method; a null
            // or empty result ends the scan without updating the saved times.
            List<?> exitInfoList = (List<?>) getHistoricalProcessExitReasonsMethod.invoke(am, null, 0, 0);
            if (exitInfoList == null || exitInfoList.isEmpty()) {
                LogHelper.info(StringDecoder._se_v1("").intern());
                return;
            }

            // scanned counts entries that pass the time check; reported counts records handed to
            // the reporter.
            int scanned = 0;
            int reported = 0;
            for (Object exitInfo : exitInfoList) {
                final Long timestamp = (Long) getTimestampMethod.invoke(exitInfo);
                final Integer reason = (Integer) getReasonMethod.invoke(exitInfo);
                if (timestamp == null || reason == null) {
                    continue;
                }
                // The loop stops at the first entry older than lastQueryTime, so every entry after
                // it in the list goes unexamined.
                if (timestamp < lastQueryTime) {
                    break;
                }
                // With 10 reports already sent the loop stops even if fewer than 50 entries were
                // scanned.
                if (MAX_RECORDS <= scanned || MAX_REPORTS <= reported) {
                    break;
                }
                scanned++;
                // The entry's byte data becomes the tag used to find that process's extras file;
                // empty or null data gives an empty tag.
                byte[] tagBytes = (byte[]) getTraceDataMethod.invoke(exitInfo);
                String tag = (tagBytes == null || tagBytes.length == 0) ? DEFAULT_STRING
                        : new String(tagBytes, StringDecoder._se_v1("").intern());

                // Other reasons are only counted and their cached extras file is removed
                if (reason != REASON_CRASH && reason != REASON_CRASH_NATIVE
                        && reason != REASON_ANR && reason != REASON_DEPENDENCY_DIED
                        && reason != REASON_EXCESSIVE_RESOURCE_USAGE
                        && reason != REASON_INITIALIZATION_FAILURE
                        && reason != REASON_LOW_MEMORY && reason != REASON_PERMISSION_CHANGE) {
                    // Only the count is kept; the extras file for this tag is deleted so it is not
                    // left for cleanOldFiles.
                    unknownReasonCount++;
                    deleteExitFile(tag);
                    continue;
                }
                String infoTrace = null;
                InputStream is;
                if (reason == REASON_CRASH || reason == REASON_CRASH_NATIVE
                        || reason == REASON_ANR) {
                    // Crash, native crash and ANR entries without a tag are skipped and not
                    // reported; other handled reasons go on even with an empty tag.
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    // ANR traces are saved only for a sampled share; with sampleRate 0.2 about one
                    // ANR in five gets its stream written into reportDir.
                    if (reason == REASON_ANR && Math.random() < sampleRate) {
                        is = (InputStream) getInputStreamMethod.invoke(exitInfo);
                        if (is != null) {
                            infoTrace = reportDir + File.separator + StringDecoder._se_v1("").intern() + tag;
                            FileUtil.writeFile(infoTrace, is, false);
                        }
                    }
                    // Native crash streams are copied only on SDK 31 and above, under the same
                    // sampling as ANRs.
                    if (reason == REASON_CRASH_NATIVE && SystemInfoUtil.getSdkInt() >= 31
                            && Math.random() < sampleRate) {
                        is = (InputStream) getInputStreamMethod.invoke(exitInfo);
                        if (is != null) {
                            infoTrace = reportDir + File.separator + StringDecoder._se_v1("").intern() + tag;
                            FileUtil.writeFile(infoTrace, is, false);
                        }
                    }
                }

                Integer pid = (Integer) getPidMethod.invoke(exitInfo);
                String processName = (String) getProcessNameMethod.invoke(exitInfo);
                String description = (String) getDescriptionMethod.invoke(exitInfo);
                Integer importance = (Integer) getImportanceMethod.invoke(exitInfo);
                // A missing importance is stored as -1.
                importance = (importance == null) ? -1 : importance;
                LogHelper.info(StringDecoder._se_v1("").intern() + pid + StringDecoder._se_v1("").intern() + processName + StringDecoder._se_v1("").intern() + timestamp
                        + StringDecoder._se_v1("").intern() + reason + StringDecoder._se_v1("").intern() + description
                        + StringDecoder._se_v1("").intern() + tag + StringDecoder._se_v1("").intern() + importance);

                // The value under the local TAG key becomes userData and is removed, so
                // record.extras carries only the remaining keys.
                String userData = DEFAULT_STRING;
                Map<String, String> userMap = null;
                if (!TextUtils.isEmpty(tag)) {
                    userMap = readFileExtras(tag);
                    if (userMap != null) {
                        userData = userMap.get(TAG);
                        userMap.remove(TAG);
                    }
                }
                // Entries without pid or process name are not reported, though any matching extras
                // file was already read and deleted above.
                if (pid == null || processName == null) {
                    continue;
                }
                ExitInfoRecord record = new ExitInfoRecord();
                record.pid = pid;
                record.processName = processName;
                record.timestamp = timestamp;
                record.reason = reason;
                record.description = description;
                record.traceFile = infoTrace;
                record.tag = tag;
                record.importance = importance;
                record.userData = userData;
                if (userMap != null) {
                    record.extras = userMap;
                }
                ExitInfoReporter.getInstance().report(record, reportDir);
                reported++;
            }

            long now = System.currentTimeMillis();
            // Math.abs also fires the daily step when the clock has moved back more than a day.
            if (ONE_DAY_MS < Math.abs(now - lastDailyReportTime)) {
                if (unknownReasonCount != 0) {
                    ExitInfoReporter.getInstance().reportUnknownReasonCount(unknownReasonCount);
                }
                lastDailyReportTime = now;
                sp.edit().putLong(StringDecoder._se_v1("").intern(), lastDailyReportTime).apply();
                unknownReasonCount = 0;
            }
            // The count is saved on every run, either the reset 0 or the running total.
            sp.edit().putInt(StringDecoder._se_v1("").intern(), unknownReasonCount).apply();

            // now was taken after the loop, so the next launch only looks at exits at or after
            // this point.
            lastQueryTime = now;
            sp.edit().putLong(StringDecoder._se_v1("").intern(), lastQueryTime).apply();
            LogHelper.info(StringDecoder._se_v1("").intern() + scanned + StringDecoder._se_v1("").intern() + reported);
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    /**
     * A null prefs object leaves the static values as they are; absent keys restore as 0.
     */
    public final void restoreState(SharedPreferences sp) {
        if (sp == null) {
            return;
        }
        lastQueryTime = sp.getLong(StringDecoder._se_v1("").intern(), 0L);
        lastDailyReportTime = sp.getLong(StringDecoder._se_v1("").intern(), 0L);
        unknownReasonCount = sp.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    /**
     * Ignored unless enabled, the cache directory is ready and data is non-null; it stores data
     * under one fixed key and queues a rewrite of the whole extras file.
     */
    @Override
    public void putExtraData(String data) {
        if (!enabled) {
            return;
        }
        if (!dirReady) {
            return;
        }
        if (data == null) {
            return;
        }
        try {
            extras.put(StringDecoder._se_v1("").intern(), data);
            saveExtrasAsync();
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    /**
     * Runs the startup sequence on MainTaskExecutor; config, process summary and registration
     * happen in every process, while reading and cleanup of exit data happen only in the main
     * process.
     */
    public void scheduleLoad() {
        MainTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);

                // Below SDK 30 nothing is set up, so enabled and sampleRate keep their current
                // values.
                if (SystemInfoUtil.getSdkInt() < 30) {
                    LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
                    return;
                }
                ConfigItem item = ConfigRegistry.getInstance()
                        .getConfig(StringDecoder._se_v1("").intern());
                // Config other than AppExitConfig leaves enabled and sampleRate unchanged.
                if (item instanceof AppExitConfig) {
                    AppExitConfig config = (AppExitConfig) item;
                    setEnabled(config.getEnabled());
                    sampleRate = config.getExitFileRatio();
                }
                try {
                    if (!isEnabled()) {
                        LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
                        return;
                    }
                    ActivityManager am = (ActivityManager) SdkInfoRecorder.getContext()
                            .getSystemService(StringDecoder._se_v1("").intern());
                    // The current defaultTag bytes are stored on the ActivityManager here, and
                    // saveExtrasAsync names the extras file with the same defaultTag.
                    Method setProcessStateSummaryMethod = am.getClass()
                            .getMethod(StringDecoder._se_v1("").intern(), byte[].class);
                    if (setProcessStateSummaryMethod != null) {
                        setProcessStateSummaryMethod.invoke(am, new Object[]{UserMetaData.defaultTag.getBytes(StringDecoder._se_v1("").intern())});
                    }
                    // Registration comes before loadExitReasons, so this launch's extras file is
                    // written under the current tag.
                    register();
                    // clearReportDir runs before the scan so reportDir holds only this run's
                    // traces; cleanOldFiles runs after so matching files are consumed before age
                    // pruning.
                    if (ProcessUtil.isMainProcess(SdkInfoRecorder.getContext())) {
                        clearReportDir();
                        loadExitReasons(am);
                        cleanOldFiles();
                    } else {
                        LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
                    }
                } catch (Throwable tr) {
                    LogHelper.logThrowable(LogState.WARN, tr);
                }
            }
        });
    }

    /**
     * Removes the extras file for a tag; errors are logged and not thrown.
     */
    public final void deleteExitFile(String name) {
        try {
            FileUtil.deleteFile(cacheDir + File.separator + StringDecoder._se_v1("").intern() + name);
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    /**
     * Finds the cache file named prefix plus tag, reads it, deletes it and returns its parsed map;
     * returns null when no file matches or on any error.
     */
    public final Map<String, String> readFileExtras(String tag) {
        final String EXIT_INFO_PRE = StringDecoder._se_v1("").intern();
        try {
            ArrayList<File> list = FileUtil.getFiles(cacheDir, DEFAULT_STRING);
            if (list == null) {
                return null;
            }
            String name = EXIT_INFO_PRE + tag;
            for (File file : list) {
                if (!file.isFile()) {
                    continue;
                }
                if (!file.getName().equals(name)) {
                    continue;
                }
                // The file is deleted right after reading, so each tag's extras are consumed at
                // most once.
                String data = FileUtil.readOutputFromFile(file.getCanonicalPath());
                FileUtil.deleteFile(file);
                return deserialize(data);
            }
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
        return null;
    }

    /**
     * Keeps at most MAX_FILES cache files and also deletes any older than FILE_EXPIRE_MS.
     */
    public final void cleanOldFiles() {
        if (cacheDir == null) {
            return;
        }
        final File dir = new File(cacheDir);
        try {
            if (!dir.exists() || !dir.isDirectory()) {
                return;
            }
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            // With 35 files need is 5, so the first five in sorted order are deleted regardless of
            // age and the rest by age only.
            int need = files.length > MAX_FILES ? files.length - MAX_FILES : 0;
            long current = System.currentTimeMillis();
            // The deletion order depends on this sort, since only the first need files are deleted
            // unconditionally.
            TraceFileUtil.sortFilesByLastModified(files);
            for (File f : files) {
                if (need > 0) {
                    FileUtil.deleteFile(f);
                    need--;
                } else if (current - f.lastModified() > FILE_EXPIRE_MS) {
                    FileUtil.deleteFile(f);
                }
            }
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    /**
     * Returns an empty map for null or empty input, never null.
     */
    public final Map<String, String> deserialize(String data) {
        HashMap<String, String> result = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return result;
        }
        // String.split drops trailing empty strings, so an ending separator adds no record.
        String[] recordArray = data.split(StringDecoder._se_v1("").intern());
        for (String record : recordArray) {
            // Limit 2 splits only at the first field separator, so a value containing it stays
            // whole; a record without it maps to DEFAULT_STRING.
            String[] parts = record.split(StringDecoder._se_v1("").intern(), 2);
            if (parts.length == 2) {
                result.put(parts[0], parts[1]);
            } else if (parts.length == 1) {
                result.put(parts[0], DEFAULT_STRING);
            }
        }
        return result;
    }

    /**
     * Creates reportDir if missing and logs whether that worked, then deletes every file
     * FileUtil.getFiles returns for it.
     */
    public final void clearReportDir() {
        if (reportDir == null) {
            return;
        }
        File dir = new File(reportDir);
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            LogHelper.error(StringDecoder._se_v1("").intern() + created);
        }
        List<File> files = FileUtil.getFiles(reportDir, null);
        if (files == null || files.isEmpty()) {
            return;
        }
        for (File f : files) {
            FileUtil.deleteFile(f);
        }
    }

    /**
     * Marks the cache directory ready when it exists or was created; if mkdirs fails, dirReady
     * stays false and extras are never saved.
     */
    public final void ensureCacheDir() {
        if (cacheDir == null) {
            return;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogHelper.warn(StringDecoder._se_v1("").intern());
                return;
            }
        }
        dirReady = true;
    }

    /**
     * Stops when the cache directory cannot be prepared, so no listener is added and no extras are
     * saved in that case.
     */
    public final void register() {
        try {
            ensureCacheDir();
            if (!dirReady) {
                return;
            }
            String scene = SceneManager.getTopSceneOrActivity();
            if (scene != null) {
                extras.put(StringDecoder._se_v1("").intern(), scene);
            }
            // After this, SceneManager change callbacks reach this instance.
            SceneManager.getInstance().addChangeListener(this);
            // loadExtras queues its own save when it merges data, so a second save is queued by
            // the next line.
            loadExtras();
            saveExtrasAsync();
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    /**
     * Each call queues a task that rewrites the file with the map as it is when the task runs, so
     * several quick calls all write the latest values.
     */
    public final void saveExtrasAsync() {
        MainTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        final String path = cacheDir + File.separator + StringDecoder._se_v1("").intern()
                                + UserMetaData.defaultTag;
                        final String data = serialize(extras);
                        FileUtil.writeFile(path, new ByteArrayInputStream(data.getBytes(StringDecoder._se_v1("").intern())), false);
                    } catch (Throwable t) {
                        LogHelper.warnThrowable(t);
                    }
                }
            }
        });
    }

    /**
     * Merges the user's custom data into extras and queues a save; does nothing when disabled, the
     * directory is not ready, or there is no custom data.
     */
    public void loadExtras() {
        if (!enabled) {
            return;
        }
        if (!dirReady) {
            return;
        }
        try {
            Context context = SdkInfoRecorder.getContext();
            Map<String, String> customDataMap = UserMetaData.getInstance(context).getCustomData();
            if (customDataMap == null) {
                return;
            }
            extras.putAll(customDataMap);
            saveExtrasAsync();
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setEnabled(boolean b) {
        enabled = b;
        return b;
    }
}

/*
 * Tracks app launches through marker files in the app's files directory and flags in
 * SharedPreferences. init resolves an Application, stores it weakly in the singleton and, when a
 * marker file exists, deletes the startup marker, schedules a success flag for 20 seconds later
 * and starts LaunchMonitor. checkLaunchCountExceeded counts launches that found no success flag.
 * File and preference helpers fall back to SdkInfoRecorder's context and report false, zero or
 * nothing when no context exists.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

public final class LaunchStateManager {
    public static final String KEY_NAME = "";
    public static final String KEY_SUFFIX = "";
    public static final String KEY_PREFIX = "";
    /**
     * With a stored count of 4, the next launch without success makes 5, which exceeds this and
     * reports true.
     */
    public static final int MAX_LAUNCH_COUNT = 4;
    /**
     * A process that dies before this delay leaves the success flag as it was.
     */
    public static final long LAUNCH_SUCCESS_DELAY_MS = 20000L;
    /**
     * Weak so the singleton does not hold a context alive; getContext falls back to
     * SdkInfoRecorder when it is null or cleared.
     */
    public WeakReference<Context> contextRef = null;

    /**
     * Holder idiom: the JVM creates the instance once, on first access to this class, under
     * class-initialization locking.
     */
    public static class InstanceHolder {

        public static final LaunchStateManager INSTANCE = new LaunchStateManager();

        public static LaunchStateManager get() {
            return INSTANCE;
        }
    }

    public LaunchStateManager() {
    }

    /**
     * Order matters here: the startup marker is deleted, the success flag is scheduled, then
     * monitoring starts.
     */
    public final void checkAndStart(Application application) {
        if (markerFileExists(StringDecoder._se_v1("").intern())) {
            setStartupMarker(false);
            scheduleLaunchSuccess();
            startMonitor(application);
        }
    }

    public final void setLaunchCount(int i) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // commit writes synchronously, so the value is persisted before the method returns.
            preferences.edit().putInt(StringDecoder._se_v1("").intern(), i).commit();
        }
    }

    public final void loadIncludeList(Application application) {
        if (application == null) {
            return;
        }
        try {
            Resources resources = application.getResources();
            int identifier = resources.getIdentifier(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), application.getPackageName());
            // getIdentifier returns 0 for a missing resource, which is handled as no list.
            String[] stringArray = identifier != 0 ? resources.getStringArray(identifier) : null;
            LaunchMonitor monitor = LaunchMonitor.getInstance();
            boolean hasItems = false;
            if (stringArray != null && stringArray.length > 0) {
                hasItems = true;
            }
            // Include filtering is enabled only for a non-empty array; a missing or empty array
            // disables it.
            monitor.filter.setIncludeEnabled(hasItems);
            if (stringArray != null) {
                for (int i = 0; i < stringArray.length; i++) {
                    LaunchMonitor.getInstance().filter.addInclude(stringArray[i]);
                }
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
        }
    }

    public void setContext(Context context) {
        if (context != null) {
            // A null context is ignored, keeping any earlier reference.
            this.contextRef = new WeakReference<>(context);
        }
    }

    public final void createMarkerFile(String str) {
        Context context = getContext();
        boolean created = false;
        if (context != null) {
            try {
                // An existing file is left untouched and reported as not created.
                File file = new File(context.getFilesDir() + File.separator + str);
                if (!file.exists()) {
                    created = file.createNewFile();
                }
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
            }
        }
        // Logged even when no context was found, in which case created stays false.
        logFileResult(StringDecoder._se_v1("").intern(), str, created, context);
    }

    // Marks the launch as successful once it has survived the delay.
    public final void scheduleLaunchSuccess() {
        // Nothing is scheduled unless this marker file is present at call time.
        if (markerFileExists(StringDecoder._se_v1("").intern())) {
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread after LAUNCH_SUCCESS_DELAY_MS and persists the flag
                    // with commit.
                    LaunchStateManager.this.setLaunchSucceeded(true);
                }
            }, LAUNCH_SUCCESS_DELAY_MS);
        }
    }

    public final boolean markerFileExists(String str) {
        boolean exists;
        Context context = getContext();
        // Without a context the file is reported as absent.
        if (context != null) {
            exists = new File(context.getFilesDir() + File.separator + str).exists();
        } else {
            exists = false;
        }
        logFileResult(StringDecoder._se_v1("").intern(), str, exists, context);
        return exists;
    }

    public boolean isLaunchSucceeded() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Defaults to false when the key has never been written.
            return preferences.getBoolean(StringDecoder._se_v1("").intern(), false);
        }
        return false;
    }

    public final void loadExcludeList(Application application) {
        if (application == null) {
            return;
        }
        try {
            Resources resources = application.getResources();
            int identifier = resources.getIdentifier(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), application.getPackageName());
            String[] stringArray = identifier != 0 ? resources.getStringArray(identifier) : null;
            // Unlike the include list, no enable switch is set here; each entry is just added.
            if (stringArray != null) {
                for (int i = 0; i < stringArray.length; i++) {
                    LaunchMonitor.getInstance().filter.addExclude(stringArray[i]);
                }
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
        }
    }

    public final void deleteMarkerFile(String str) {
        Context context = getContext();
        boolean deleted = false;
        if (context != null) {
            try {
                File file = new File(context.getFilesDir() + File.separator + str);
                // Only an existing file is deleted; a missing one is reported as not deleted.
                if (file.exists()) {
                    deleted = file.delete();
                }
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
            }
        }
        logFileResult(StringDecoder._se_v1("").intern(), str, deleted, context);
    }

    public final void startMonitor(Application application) {
        // The filter is filled before attach so monitoring starts with both lists; on older
        // versions only an info line is logged.
        if (AndroidVersion.isOverJellyBeanMr2()) {
            loadExcludeList(application);
            loadIncludeList(application);
            LaunchMonitor.getInstance().attach(application);
            return;
        }
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public void setLaunchSucceeded(boolean z) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(StringDecoder._se_v1("").intern(), z).commit();
        }
    }

    public static void init(Context context) {
        String prefix = StringDecoder._se_v1("").intern();
        try {
            UserMetaManager2.initStartTime();
            // Prefer the application context, falling back to the passed context when
            // getApplicationContext yields null.
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext == null) {
                applicationContext = context;
            }
            // Anything that is not an Application, including null, is logged as an error and
            // nothing starts.
            if (applicationContext instanceof Application) {
                Application application = (Application) applicationContext;
                InstanceHolder.get().setContext((Context) application);
                InstanceHolder.get().checkAndStart(application);
                return;
            }
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), prefix + context);
        } catch (Throwable unused) {
        }
    }

    public static LaunchStateManager getInstance() {
        return InstanceHolder.get();
    }

    public final int getLaunchCount() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getInt(StringDecoder._se_v1("").intern(), 0);
        }
        return 0;
    }

    // Counts launches that did not reach the success mark; true once the limit is passed or on failure.
    public boolean checkLaunchCountExceeded() {
        try {
            // A recorded success resets the counter to 0 and never counts as exceeded.
            if (isLaunchSucceeded()) {
                setLaunchCount(0);
                return false;
            }
            // Example: stored 0 becomes 1 and returns false; stored 4 becomes 5 and returns true.
            // The new count is saved in both cases.
            int launchCount = getLaunchCount() + 1;
            boolean exceeded = launchCount > MAX_LAUNCH_COUNT;
            setLaunchCount(launchCount);
            return exceeded;
        } catch (Throwable th) {
            String message = ExceptionFormatter.format(StringDecoder._se_v1("").intern(), th);
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), message);
            // Any failure while reading or writing preferences counts as exceeded.
            return true;
        }
    }

    public boolean hasMarker() {
        return markerFileExists(StringDecoder._se_v1("").intern());
    }

    /**
     * true creates and false deletes one fixed-name marker file; the extra marker below works the
     * same way with a different name.
     */
    public void setStartupMarker(boolean z) {
        String fileName = StringDecoder._se_v1("").intern();
        if (z) {
            createMarkerFile(fileName);
            return;
        }
        deleteMarkerFile(fileName);
    }

    public void setExtraMarker(boolean z) {
        String fileName = StringDecoder._se_v1("").intern();
        if (z) {
            createMarkerFile(fileName);
            return;
        }
        deleteMarkerFile(fileName);
    }

    public boolean hasExtraMarker() {
        return markerFileExists(StringDecoder._se_v1("").intern());
    }

    /**
     * Mode 0 is MODE_PRIVATE; without a context this returns null, which callers read as count 0
     * and not succeeded.
     */
    public final SharedPreferences getPreferences() {
        Context context = getContext();
        if (context != null) {
            return context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0);
        }
        return null;
    }

    public final Context getContext() {
        WeakReference<Context> weakReference = this.contextRef;
        Context context = weakReference != null ? weakReference.get() : null;
        // The weak reference wins when live; otherwise SdkInfoRecorder's context, which may also
        // be null.
        return context == null ? SdkInfoRecorder.getContext() : context;
    }

    public final void logFileResult(String action, String fileName, boolean result, Context context) {
        String contextNull = StringDecoder._se_v1("").intern();
        String contextNotNull = StringDecoder._se_v1("").intern();
        // Failures log at warn level and successes at debug, with the same fields: action, file
        // name, result and whether a context was present.
        if (!result) {
            Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), action, StringDecoder._se_v1("").intern(), fileName, StringDecoder._se_v1("").intern(), String.valueOf(result), StringDecoder._se_v1("").intern(), context == null ? contextNull : contextNotNull);
            return;
        }
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), action, StringDecoder._se_v1("").intern(), fileName, StringDecoder._se_v1("").intern(), String.valueOf(result), StringDecoder._se_v1("").intern(), context == null ? contextNull : contextNotNull);
    }
}

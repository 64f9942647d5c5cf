/*
 * Wraps a crash-reporting SDK in static calls that mostly check their input and then pass values
 * to SdkInfoRecorder, ye, TagStore or BuglyLog. getCurrentActivity finds an Activity by
 * reflection, using the lookup that activityMode selects. It caches that Activity, and
 * getAppContext caches the application context, in weak references that all methods share. Most
 * methods wrap their SDK call in a Runnable for runOnMainThread, which uses the Activity's UI
 * thread or starts a new thread when no Activity is found. Event posting turns JSON data into a
 * map, reports it, and on request kills the process after a delay through mainHandler, which only
 * initCrashReport creates. The listener, report delay and activity mode must therefore be set
 * before initCrashReport's queued task runs.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.SdkInfoRecorder.ConfigListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members and the nested ReflectUtil, so every caller in the process shares one
 * cached activity, context, handler, listener and report delay.
 */
public class CrashSdkFacade {
    // Logging levels (constants)
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;

    /**
     * Chooses the lookup getCurrentActivity runs when its cache is empty: 1 uses
     * findActivityFromThread, 2 uses findActivityFromField, and any other value logs a warning and
     * takes the one-shot fallback that tries both.
     */
    public static int activityMode = 0;
    /**
     * Passed to SdkInfoRecorder.initWithCallback when initCrashReport's queued task runs, so
     * setReportDelay only takes effect if it happens before that task executes.
     */
    public static long reportDelay = 0;
    /**
     * Returns the cached activity while its weak reference is live, or else runs the lookup for
     * activityMode and caches any non-null result. A failed lookup leaves an old, cleared
     * reference in place, so null comes back and the next call searches again; the fallback mode
     * searches only once.
     */
    public static Activity getCurrentActivity() {
        Activity activity;
        if ((activityRef == null || activityRef.get() == null)) {
            if (activityMode == 1) {
                activity = findActivityFromThread();
            } else if (activityMode == 2) {
                activity = findActivityFromField();
            } else {
                Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                activity = findActivityFallback();
            }

            // Only a non-null result replaces the cache, and the weak reference lets a destroyed
            // activity be collected instead of being pinned by this static field.
            if (activity != null) {
                activityRef = new WeakReference<Activity>(activity);
            }
        }
        if (activityRef != null)
            return activityRef.get();
        else
            return null;
    }

    /**
     * Calls a no-argument static method, named by two decoded strings, through reflection and
     * accepts the result only if it is an Activity. ReflectUtil already turns a missing class or
     * method into null, and any other exception is logged and also gives null.
     */
    public static Activity findActivityFromThread() {
        try {
            Object result = ReflectUtil.invokeMethodDirect(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, new Class[0]);
            if (result != null && result instanceof Activity) {
                return (Activity) result;
            }
        } catch (Exception e1) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return null;
    }

    /**
     * Reads a static field by reflection, since the target is null, and returns it only if it
     * holds an Activity; a failure of any kind yields null.
     */
    public static Activity findActivityFromField() {
        try {
            Object currentActivityField = ReflectUtil.readFieldDirect(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null);
            if (currentActivityField != null && currentActivityField instanceof Activity) {
                return (Activity) currentActivityField;
            }
        } catch (Exception e1) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return null;
    }

    /**
     * Set before the first search in findActivityFallback, so under the default mode the combined
     * search runs at most once per process, even when it finds nothing.
     */
    public static boolean activityLookupDone = false;
    /**
     * Tries the method lookup first and the field lookup only when that returns null. Example: on
     * the first call both lookups return null, so null is returned, and every later call returns
     * null at once without any reflection.
     */
    public static Activity findActivityFallback() {
        if (activityLookupDone) {
            return null;
        }
        activityLookupDone = true;

        Activity activity = findActivityFromThread();
        if (activity == null) {
            activity = findActivityFromField();
        }
        return activity;
    }

    public static WeakReference<Activity> activityRef = null;
    public static WeakReference<Context> contextRef = null;
    /**
     * Read inside initCrashReport's queued task, so it must be set before that task runs for the
     * listener to reach the strategy.
     */
    public static ConfigListener crashListener = null;
    /**
     * Created only by initCrashReport; while it is null, killProcessAfter sleeps on the calling
     * thread instead of posting to the main looper.
     */
    public static Handler mainHandler = null;

    /**
     * Needs an application context, reached through the current activity, and non-empty sessionId
     * and userId; without them it logs and stores nothing. Required values go to ye under fixed
     * codes, optional ones only when non-empty, and extraData is handed over later on whatever
     * thread runOnMainThread picks.
     */
    public static void setupSession(String sessionId, String userId, String appId, String channel, String[] extraData, String extra) {
        Context appContext = getAppContext();
        String DEFAULT_TAG = getDefaultTag();
        if (appContext == null) {
            logMessage(TYPE_VERBOSE, DEFAULT_TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // 检查是否是有效的配置数据
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(userId)) {
            logMessage(TYPE_VERBOSE, DEFAULT_TAG, StringDecoder._se_v1("").intern());
            return;
        }

        ye.c(107, appContext);

        ye.a(101, sessionId);
        ye.a(100, userId);
        if (!TextUtils.isEmpty(appId)) {
            ye.a(103, appId);
        }
        if (!TextUtils.isEmpty(channel)) {
            ye.a(109, channel);
        }
        if (!TextUtils.isEmpty(extra)) {
            ye.a(112, extra);
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // extraData may be null; only a non-null array is passed, as a fixed-size list
                // backed by that array.
                if (extraData != null) {
                    ye.a(Arrays.asList(extraData));
                }
            }
        });
    }

    /**
     * Checks the context, appId and appKey the same way setupSession does, and applies channel and
     * extra at once on the caller's thread. It then creates mainHandler and queues SDK
     * initialisation with appId, isDebug and the reportDelay current when the task runs.
     */
    public static void initCrashReport(String appId, String appKey, String channel, String extra, String[] extraFiles, String extraData, boolean isDebug) {
        final Context appContext = getAppContext();
        final String DEFAULT_TAG = getDefaultTag();
        if (appContext == null) {
            logMessage(TYPE_VERBOSE, DEFAULT_TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // 检查是否是有效的配置数据
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            logMessage(TYPE_VERBOSE, DEFAULT_TAG, StringDecoder._se_v1("").intern());
            return;
        }

        if (!TextUtils.isEmpty(channel)) {
            SdkInfoRecorder.setDeviceModel(appContext, channel);
        }

        if (!TextUtils.isEmpty(extra)) {
            SdkInfoRecorder.setUserId(extra);
        }

        // The handler is created before the task is queued, so kills scheduled by later events are
        // posted to the main looper instead of sleeping a thread.
        mainHandler = new Handler(Looper.getMainLooper());
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
            // With a listener registered, a StrategyConfig built from the context carries it into
            // initWithCallback; without one, null is passed as the strategy. The listener is read
            // when the task runs, not when initCrashReport is called.
            if (getCrashListener() != null) {
                SdkInfoRecorder.StrategyConfig v3Strategy = new SdkInfoRecorder.StrategyConfig(appContext);
                ConfigListener listener = CrashSdkFacade.getCrashListener();
                synchronized (v3Strategy) {
                    v3Strategy.listener = listener;
                }
                SdkInfoRecorder.setContext(appContext);
                SdkInfoRecorder.initWithCallback(appContext, appId, isDebug, v3Strategy, reportDelay);
            } else {
                SdkInfoRecorder.setContext(appContext);
                SdkInfoRecorder.initWithCallback(appContext, appId, isDebug, null, reportDelay);
            }
            }
        });
    }

    /**
     * Picks the log type from the first matching prefix, in the fixed order below, and logs under
     * the default tag. Null or empty messages are dropped, and a message matching no prefix is
     * logged as TYPE_DEBUG. Because checking stops at the first match, reordering the tests
     * changes the level of a message that matches several prefixes.
     */
    public static void logByPrefix(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_WARN, getDefaultTag(), message);
        } else if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_INFO, getDefaultTag(), message);
        } else if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_WARN, getDefaultTag(), message);
        } else if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_ERROR, getDefaultTag(), message);
        } else if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_ERROR, getDefaultTag(), message);
        } else if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_VERBOSE, getDefaultTag(), message);
        } else if (message.startsWith(StringDecoder._se_v1("").intern())) {
            logMessage(TYPE_VERBOSE, getDefaultTag(), message);
        } else {
            logMessage(TYPE_DEBUG, getDefaultTag(), message);
        }
    }

    public static void logWithTag(int level, String message) {
        logMessage(level, getDefaultTag(), message);
    }

    public static void setCrashListener(ConfigListener crashListener) {
        CrashSdkFacade.crashListener = crashListener;
    }

    /**
     * Returns the cached application context while its weak reference is live, or else derives it
     * from getCurrentActivity and caches it. With no reachable activity it returns null, which
     * makes setupSession and initCrashReport return early and hands null to SdkInfoRecorder in the
     * queued update tasks.
     */
    public static Context getAppContext() {
        if ((contextRef == null || contextRef.get() == null)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                Context appContext = activity.getApplicationContext();
                contextRef = new WeakReference<Context>(appContext);
            }
        }
        if (contextRef != null)
            return contextRef.get();
        else
            return null;
    }

    public static ConfigListener getCrashListener() {
        return crashListener;
    }

    /**
     * Each updateXxx method follows this pattern: a null or empty payload is ignored, and
     * otherwise one SdkInfoRecorder call is queued with the payload and the context resolved when
     * the task runs.
     */
    public static void updateAppInfo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        final String finalPayload = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.queryKeyValue(getAppContext(), finalPayload);
            }
        });
    }

    public static void updateSessionInfo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        final String finalPayload = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setChannel(getAppContext(), finalPayload);
            }
        });
    }

    public static void updateVersionInfo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        final String finalPayload = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setDumpFilePath(getAppContext(), finalPayload);
            }
        });
    }

    public static void setActivityMode(int mode) {
        activityMode = mode;
    }

    /**
     * Drops the message when the tag is null or empty. The switch sends type 0 to
     * BuglyLog.verbose, 2 to info, 3 to warn and 4 to error, while 1, 5, 6 and any other value
     * fall to debug. Example: the TYPE_INFO (1) chosen in logByPrefix ends up in BuglyLog.debug.
     */
    public static void logMessage(int type, String tag, String message) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        switch (type) {
            case LEVEL_DEBUG:
                BuglyLog.verbose(tag, message);
                break ;
            case LEVEL_WARN:
                BuglyLog.info(tag, message);
                break ;
            case TYPE_ERROR:
                BuglyLog.warn(tag, message);
                break ;
            case TYPE_VERBOSE:
                BuglyLog.error(tag, message);
                break ;
            default:
                BuglyLog.debug(tag, message);
        }
    }

    public static void setReportDelay(long delay) {
        reportDelay = delay;
    }

    public static long getReportDelay() {
        return reportDelay;
    }

    public static final String TAG_PREFIX = "";
    public static final String TAG_SUFFIX = "";
    /**
     * These values share numbers with the LEVEL_* constants above (0, 1, 2), and LEVEL_REPORT
     * equals TYPE_VERBOSE, so the LEVEL_REPORT case in postEvent matches type 4.
     */
    public static final int TYPE_DEBUG = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_WARN = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_VERBOSE = 4;
    public static final int LEVEL_REPORT = TYPE_VERBOSE;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_EXCEPTION = 6;
    public static final String TAG_LOG = "";
    public static final String TAG_REPORT = "";

    /**
     * Parses data as a flat JSON object into a map, which is null when data is empty or cannot be
     * parsed, then dispatches on type. Type 6 goes to postParsedEvent, 4 to the overload that
     * reports at LEVEL_REPORT, and 5 to the overload that reports with the given type. Any other
     * type is logged with its number appended and nothing is reported. When silent is true, the
     * queued report is followed by a process kill 3000 ms later.
     */
    public static void postEvent(int type, String domain, String event, String eventKey, String data, final boolean silent) {
        HashMap<String, String> dataMap = parseJsonToMap(data);
        switch (type) {
            case TYPE_EXCEPTION:
                postParsedEvent(type, domain, event, eventKey, silent, dataMap);
                break ;
            case LEVEL_REPORT:
                postEvent(domain, event, eventKey, silent, dataMap);
                break ;
            case TYPE_OTHER:
                postEvent(type, domain, event, eventKey, silent, dataMap);
                break ;
            default:
                String message = StringDecoder._se_v1("").intern() + String.valueOf(type);
                logMessage(TYPE_VERBOSE, getDefaultTag(), message);
        }
    }

    /**
     * Same dispatch without data, so parseJsonToMap receives null and the report carries a null
     * map.
     */
    public static void postEvent(int type, String domain, String event, String eventKey, boolean silent) {
        postEvent(type, domain, event, eventKey, null, silent);
    }

    /**
     * Copies the arguments into finals for the queued task, which reports at the given level and,
     * when flag is set, schedules a kill 3000 ms after the report call returns.
     */
    public static void postEvent(int level, String tag, String event, String channel, boolean flag, Map<String, String> data) {
        final int finalLevel = level;
        final String finalTag = tag;
        final String finalEvent = event;
        final String finalChannel = channel;
        final Map<String, String> finalData = data;
        final boolean finalFlag = flag;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.reportEvent(finalLevel, finalTag, finalEvent, finalChannel, finalData);
                if (finalFlag) {
                    killProcessAfter(3000L);
                }
            }
        });
    }

    /**
     * Same as the overload above except that the report level is always LEVEL_REPORT (4).
     */
    public static void postEvent(String tag, String event, String channel, boolean flag, Map<String, String> data) {
        final String finalTag = tag;
        final String finalEvent = event;
        final String finalChannel = channel;
        final Map<String, String> finalData = data;
        final boolean finalFlag = flag;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.reportEvent(LEVEL_REPORT, finalTag, finalEvent, finalChannel, finalData);
                if (finalFlag) {
                    killProcessAfter(3000L);
                }
            }
        });
    }

    /**
     * Reached from postEvent with type 6, where message receives domain, tag receives event, and
     * event receives eventKey. It cleans the event text and, when message is empty, derives the
     * reported tag from that text before queueing the report.
     */
    public static void postParsedEvent(final int code, String message, String tag, String event, final boolean silent, Map<String, String> extraData) {
        int eventType = code;
        String newTag;
        String newEvent = event;
        // Trims the event text and, when no message is given, takes it from the event text
        try {
            // When the text starts with the first marker, everything up to and including the
            // character at the second marker's first index is cut and the rest is trimmed. If that
            // marker is absent, indexOf gives -1 and substring(0) keeps the whole text. Example:
            // with the marker at index 4 of a 10-character text, characters 5 to 9 remain.
            if(newEvent.startsWith(StringDecoder._se_v1("").intern())) {
                newEvent = newEvent.substring(newEvent.indexOf(StringDecoder._se_v1("").intern()) + 1, newEvent.length()).trim();
            }
            int startIndex = newEvent.indexOf(StringDecoder._se_v1("").intern());
            // Only a marker found after index 0 cuts the text; a marker at index 0 or a missing
            // one leaves it unchanged.
            if(startIndex > 0) {
                newEvent = newEvent.substring(startIndex + 1, newEvent.length());
            }
            int endIndex = newEvent.indexOf(StringDecoder._se_v1("").intern());
            // eventStr is the part before the next marker, or the whole text when that marker is
            // missing or at index 0. It only feeds the derived message and never replaces
            // newEvent.
            String eventStr = endIndex > 0 ? newEvent.substring(0, endIndex) : newEvent;
            int tagIndex = eventStr.indexOf(StringDecoder._se_v1("").intern());
            if(message == null || message.length() == 0) {
                // The derived message includes the character at tagIndex, because the end index is
                // tagIndex + 1.
                if (tagIndex != -1) {
                    message = eventStr.substring(0, tagIndex + 1);
                }
            }
        } catch(Throwable e) {
        }
        // Any exception in the parsing above, such as a null event, is swallowed, so newEvent and
        // message keep whatever values they had reached. The reported tag is message when it is
        // non-empty, or else the original tag.
        if (message == null || message.length() == 0) {
            newTag = tag;
        } else {
            newTag = message;
        }

        final String finalEvent = newEvent;
        final String extraEvent = newTag;
        final String finalTag = tag;
        final Map<String, String> finalData = extraData;
        final boolean finalFlag = silent;
        final int finalEventType = eventType;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Arguments go to reportEvent as (type, derived tag, original tag, cleaned event,
                // data), which differs from the order of the method's own parameters.
                SdkInfoRecorder.reportEvent(finalEventType, extraEvent, finalTag, finalEvent, finalData);
                if (finalFlag) {
                    killProcessAfter(3000L);
                }
            }
        });
    }

    /**
     * Returns the same decoded constant on every call; it is the tag for all logging here except
     * logAndKillProcess, which passes its own tag.
     */
    public static String getDefaultTag() {
        return StringDecoder._se_v1("").intern();
    }

    /**
     * Formats the process id with Locale.US so the digits are not localised. It logs the message
     * as TYPE_ERROR, which logMessage sends to BuglyLog.warn, and then kills the process, so
     * nothing queued after this point can be relied on to run.
     */
    public static void logAndKillProcess() {
        int pid = android.os.Process.myPid();
        String message = String.format(Locale.US, StringDecoder._se_v1("").intern(), pid);
        logMessage(CrashSdkFacade.TYPE_ERROR, StringDecoder._se_v1("").intern(), message);
        android.os.Process.killProcess(pid);
    }

    public static void killProcessNow() {
        logAndKillProcess();
    }

    /**
     * Negative delays are clamped to 0. With mainHandler set, the kill is posted to the main
     * looper and this method returns at once. Otherwise the calling thread sleeps for the delay
     * and then kills, and an interrupt during the sleep prints the trace and skips the kill.
     */
    public static void killProcessAfter(long delay) {
        final long finalDelay = Math.max(0L, delay);
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    killProcessNow();
                }
            }, finalDelay);
        } else {
            try {
                Thread.sleep(finalDelay);
                logAndKillProcess();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflection helpers that print a stack trace and return null for the exceptions they catch,
     * so a caller cannot tell a failed lookup from a real null value.
     */
    public static class ReflectUtil {
        public static Object readField(String className, String fieldName, Object target) {
            return readFieldDirect(className, fieldName, target);
        }

        /**
         * Forwards to invokeMethodDirect; the cast only retypes the raw Class array for the
         * varargs parameter.
         */
        public static Object invokeMethod(String className, String methodName, Object[] params, Class[] parameters) {
            return invokeMethodDirect(className, methodName, params, (Class<?>[])parameters);
        }

        /**
         * When params is null, it uses the no-argument constructor through Class.newInstance.
         * Otherwise it needs a public constructor that exactly matches types. Every exception is
         * caught and yields null.
         */
        public static Object newInstance2(String className, Object[] params, Class<?>... types) {
            try {
                Class<?> reflectClass = Class.forName(className);
                if (params == null) {
                    return reflectClass.newInstance();
                } else {
                    return reflectClass.getConstructor(types).newInstance(params);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Reads a field declared on the named class itself, not an inherited one, bypassing access
         * checks; a null target reads a static field. Only the three listed checked exceptions are
         * caught, so runtime exceptions, such as reading an instance field with a null target,
         * reach the caller.
         */
        public static Object readFieldDirect(String className, String fieldName, Object target) {
            try {
                Class<?> reflectClass = Class.forName(className);
                Field declaredField = reflectClass.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField.get(target);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Invokes a declared method with a null receiver, so only static methods succeed; params
         * may be null for a no-argument method. Every exception, including one thrown inside the
         * invoked method, is caught and gives null.
         */
        public static Object invokeMethodDirect(String className, String methodName, Object[] params, Class<?>... parameters) {
            try {
                Class<?> reflectClass = Class.forName(className);
                Method declaredMethod = reflectClass.getDeclaredMethod(methodName, parameters);
                declaredMethod.setAccessible(true);
                return declaredMethod.invoke(null, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Queues SdkInfoRecorder.setMaxKeyCount with the given int and the context resolved when the
     * task runs; the value is not range-checked here.
     */
    public static void notifyCrashReport(final int type) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setMaxKeyCount(getAppContext(), type);
            }
        });
    }

    /**
     * Each sendXxx method below queues one ye call. sendCommandMessage, sendTagMessage and
     * sendStateMessage first drop null or empty strings, while sendIntValue, sendUserLog and
     * sendRecord pass their argument through unchecked.
     */
    public static void sendCommandMessage(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.a(102, message);
            }
        });
    }

    public static void sendTagMessage(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.a(106, tag);
            }
        });
    }

    public static void sendIntValue(final int intValue) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.c(104, intValue);
            }
        });
    }

    public static void sendStateMessage(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.a(113, message);
            }
        });
    }

    public static void sendUserLog(final String logContent) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.b(logContent);
            }
        });
    }

    public static void sendRecord(final String recordContent) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.a(recordContent);
            }
        });
    }

    /**
     * Both key and value must be non-empty; the pair is stored with the context looked up when the
     * task runs, which may be null.
     */
    public static void addUserData(final String key, final String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        final String finalKey = key;
        final String finalValue = value;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.putKeyValue(getAppContext(), finalKey, finalValue);
            }
        });
    }

    /**
     * Unlike sendFileList and sendFileListUpdate, this also ignores an empty array. The caller's
     * array itself is handed to the task, so changes the caller makes before the task runs are
     * seen.
     */
    public static void addExtraFiles(String[] payload) {
        if (payload == null || payload.length == 0) {
            return;
        }
        final String payloadList[] = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setAdditionalAttachmentPaths(payloadList);
            }
        });
    }

    public static void sendFileList(String[] payload) {
        if (payload == null) {
            return;
        }
        final String payloadList[] = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Arrays.asList gives a list backed by payloadList, so an empty array passes an
                // empty list.
                ye.a(Arrays.asList(payloadList));
            }
        });
    }

    public static void sendFileListUpdate(String[] payload) {
        if (payload == null) {
            return;
        }
        final String payloadList[] = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ye.b(Arrays.asList(payloadList));
            }
        });
    }

    public static void flushPending() {
        runOnMainThread(new Runnable () {
            @Override
            public void run() {
                ye.a();
            }
        });
    }

    /**
     * Runs the task through the current activity's runOnUiThread, which runs it at once when
     * already on the UI thread and queues it otherwise. With no activity, each task gets a new
     * thread, so the tasks here can run off the main thread, with no order guaranteed between
     * them.
     */
    public static void runOnMainThread(Runnable runnable) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    /**
     * Puts every top-level key of the JSON object into the map as a string from getString; for
     * example {"a":1,"b":true} gives a→"1" and b→"true". Returns null for empty input or text that
     * is not a JSON object, and if an exception occurs after the map exists, returns the entries
     * added so far.
     */
    public static HashMap<String, String> parseJsonToMap(String body) {
        if (TextUtils.isEmpty(body)) return null;

        HashMap<String, String> map = null;
        try {
            JSONObject json = new JSONObject(body);
            map = new HashMap<String, String>();
            Iterator<String> iterator = (Iterator<String>) json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (Exception e) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return map;
    }

    /**
     * Follows the same pattern as updateAppInfo: empty payloads are ignored, and the context is
     * resolved only when the queued task runs.
     */
    public static void updateSdkInfo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        final String value = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setAppPackage(getAppContext(), value);
            }
        });
    }

    public static void updateDeviceInfo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        final String value = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setAppVersion(getAppContext(), value);
            }
        });
    }

    public static void updateUserTag(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        final String value = payload;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkInfoRecorder.setDeviceId(getAppContext(), value);
            }
        });
    }

    /**
     * Unlike the update methods, this stores tags at once on the calling thread through TagStore,
     * without a context or runOnMainThread.
     */
    public static void recordLogLine(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        TagStore.storeTags(payload);
    }

}

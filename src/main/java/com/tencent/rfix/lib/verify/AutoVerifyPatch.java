/*
 * On the first activity resume, stores verify settings from the launch intent and, when
 * PatchConfig2.silent is on, shows an AutoVerifyDialog after a delay read from the intent. init
 * must run first: it stores the application and load result in static fields that checkPatchState
 * reads, and registers the lifecycle listener. updateLoadResult later replaces that load result.
 * checkPatchState marks patch items as checked from the load result's patch settings and gets each
 * actual value through a static method called by reflection. The listener is removed when silent
 * mode is off, or just before the dialog is created.
 */
package com.tencent.rfix.lib.verify;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.entity.PatchConfig2;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.log.RFixLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Auto verify patch state
 */
public class AutoVerifyPatch {
    /**
     * Life-cycle of this checker
     */
    private static ActivityLifecycleListener lifecycleCallbacks;
    /**
     * Global application instance
     */
    private static Application application;
    /**
     * Last activity instance
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Last result of this patch
     */
    private static RFixLoadResult loadResult;
    /**
     * Verify dialog instance
     */
    private static Dialog dialog;
    /**
     * Make sure only proceed once
     */
    private static boolean resumeHandled;

    private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Updated on every resume while the listener stays registered, so the delayed dialog
            // is attached to the most recently resumed activity, not necessarily the one that
            // triggered it.
            activityRef = new WeakReference<>(activity);
            if (!resumeHandled) {
                try {
                    // Set before the work runs, so a thrown exception still prevents a retry on
                    // later resumes.
                    resumeHandled = true;
                    LoadTracer.trace(LoadStage.ACTIVITY_RESUMED);
                    // Runs before scheduleVerifyDialog so that the launch settings are saved
                    // before that method builds its own PatchConfig2.
                    handleLaunchExtras(activity);
                    scheduleVerifyDialog(activity);
                } catch (Exception e) {
                    // Failures are logged and swallowed instead of propagating out of the
                    // lifecycle callback.
                    RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Init auto-verify patch
     */
    public static void init(Application application, RFixLoadResult loadResult) {
        AutoVerifyPatch.application = application;
        AutoVerifyPatch.loadResult = loadResult;

        AutoVerifyPatch.lifecycleCallbacks = new ActivityLifecycleListener();
        AutoVerifyPatch.application.registerActivityLifecycleCallbacks(AutoVerifyPatch.lifecycleCallbacks);
    }

    /**
     * Update verify result after patch loaded.
     */
    public static void updateLoadResult(RFixLoadResult loadResult) {
        // Later checkPatchState calls use this result instead of the one passed to init.
        AutoVerifyPatch.loadResult = loadResult;
    }

    /**
     * Check current patch state
     */
    public static VerifyState checkPatchState() {
        VerifyState state = new VerifyState();
        // When the loader failed, every item stays unchecked and allPassed keeps its default
        // false.
        if (loadResult.isLoaderSuccess()) {
            // Each item's checked flag comes from a patch settings field: dex from verified, lib
            // from installed, res from forceLoad.
            state.dexState.checked = loadResult.patchSettings.verified;
            state.libState.checked = loadResult.patchSettings.installed;
            state.resState.checked = loadResult.patchSettings.forceLoad;

            // The classes are resolved through the application's class loader; a missing class or
            // method, or a throwing call, yields null, which later counts as a mismatch.
            Object actualDexVersion = invokeStaticMethod(application.getClassLoader(),
                    H9b2be54f._se_v1("").intern(), null);
            Object actualLibVersion = invokeStaticMethod(application.getClassLoader(),
                    H9b2be54f._se_v1("").intern(), null);
            Object actualResVersion = invokeStaticMethod(application.getClassLoader(),
                    H9b2be54f._se_v1("").intern(), new Class[]{Context.class}, application);

            // Starts as true and is ANDed with each checked item's match. For example, if dex is
            // checked and returns TRUE but lib is checked and returns null, the result is false;
            // unchecked items leave it unchanged.
            state.allPassed = true;
            updateItemState(state, state.dexState, Boolean.TRUE, actualDexVersion);
            updateItemState(state, state.libState, Boolean.TRUE, actualLibVersion);
            updateItemState(state, state.resState, Boolean.TRUE, actualResVersion);
        }
        RFixLog.info(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + state);
        return state;
    }

    /**
     * Determine actual state of current item.
     */
    private static void updateItemState(VerifyState state, VerifyState.PatchItemState item, Object expected, Object actual) {
        if (item.checked) {
            // This is a reference comparison: it holds when the call returns the Boolean.TRUE
            // instance, which autoboxing a primitive true produces, while null or any other object
            // fails.
            item.matched = expected == actual;
            item.actual = actual;
            state.allPassed &= item.matched;
        }
    }

    /**
     * Stop listen the ui auto-verify flow.
     */
    private static void unregisterLifecycle() {
        // The null check lets both paths in scheduleVerifyDialog call this without unregistering
        // twice.
        if (AutoVerifyPatch.lifecycleCallbacks != null) {
            AutoVerifyPatch.application.unregisterActivityLifecycleCallbacks(AutoVerifyPatch.lifecycleCallbacks);
            AutoVerifyPatch.lifecycleCallbacks = null;
        }
    }

    /**
     * Invokes a static method of the given class by reflection, returns null on failure.
     */
    private static Object invokeStaticMethod(ClassLoader classLoader, String className,
                                             Class<?>[] parameterTypes, Object... args) {
        try {
            // Passing true runs the class's static initializers on load.
            final Class<?> clazz = Class.forName(className, true, classLoader);
            final Method method = clazz.getDeclaredMethod(H9b2be54f._se_v1("").intern(), parameterTypes);
            method.setAccessible(true);
            // The receiver is null because the method is static; the dex and lib lookups pass no
            // arguments and no parameter types.
            return method.invoke(null, args);
        } catch (Exception e) {
            RFixLog.info(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + className);
        }
        return null;
    }

    /**
     * Shows the verify dialog after the delay in seconds given by the launch intent,
     * or stops listening when auto verify is off.
     */
    private static void scheduleVerifyDialog(Activity activity) {
        PatchConfig2 config = new PatchConfig2(activity);
        // With silent mode off, listening stops and no dialog is scheduled.
        if (!config.silent) {
            unregisterLifecycle();
            return;
        }
        Intent intent = activity.getIntent();
        // The extra is in seconds with a default of 0, so 0 posts the dialog for the next
        // main-loop pass and 3 delays it by 3000 ms.
        long escapeSeconds = intent.getLongExtra(H9b2be54f._se_v1("").intern(), 0L);
        long escapeTime = escapeSeconds * 1000L;
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper because the dialog must be created and shown on the UI thread.
        handler.postDelayed(() -> {
            unregisterLifecycle();
            dialog = new AutoVerifyDialog(activityRef.get());
            // Back presses and outside touches cannot close it, so only the dialog's exit button
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }, escapeTime);
    }

    /**
     * When auto verify settings are exist in launch activity,
     * cache them to config.
     */
    private static void handleLaunchExtras(Activity activity) {
        Intent initIntent = activity.getIntent();
        String silentKey = H9b2be54f._se_v1("").intern();
        // The config is written only when the launch intent carries the silent key; otherwise the
        // saved settings stay as they were.
        if (initIntent.hasExtra(silentKey)) {
            boolean silentLoad = initIntent.getBooleanExtra(silentKey, false);
            String verifyVersion = initIntent.getStringExtra(H9b2be54f._se_v1("").intern());
            String verifyMd5 = initIntent.getStringExtra(H9b2be54f._se_v1("").intern());
            RFixLog.info(H9b2be54f._se_v1("").intern(),
                    String.format(H9b2be54f._se_v1("").intern(),
                            silentLoad, verifyVersion, verifyMd5));
            PatchConfig2 config = new PatchConfig2(activity);
            config.silent = silentLoad;
            config.patchVersion = verifyVersion;
            config.patchMd5 = verifyMd5;
            config.save();
        }
    }
}

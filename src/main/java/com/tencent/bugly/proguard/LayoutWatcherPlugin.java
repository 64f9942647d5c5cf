/*
 * Watches activity layouts. When started, it hooks a lifecycle listener that attaches a
 * LayoutChangeListener to the decor view of each activity that is not ignored. Each listener is
 * handed the activity's class name, the view, and the shared ExposureTracker and ReportBuilder.
 * initialize creates a report directory under the root path on every call, but it registers the
 * three checkers on the tracker only once. start needs a version above Jelly Bean and calls stop
 * before registering, so repeated starts do not register the listener or report entry twice; stop
 * removes both.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.util.ClassUtil;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LayoutWatcherPlugin extends QAPMMonitorPlugin {
    public static final String TAG = "";
    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile LayoutWatcherPlugin instance;

    public final LayoutActivityListener listener = new LayoutActivityListener();
    public final ExposureTracker dispatcher = new ExposureTracker(new TaskQueue());
    public final ReportBuilder store = new ReportBuilder();
    public final Set<String> ignoredActivities = new HashSet<>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public LayoutWatcherPlugin() {}

    public static LayoutWatcherPlugin getInstance() {
        if (instance == null) {
            synchronized (LayoutWatcherPlugin.class) {
                if (instance == null) {
                    instance = new LayoutWatcherPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Entries are compared with the activity's simple class name in onPostCreate, so they must be
     * simple names, not fully qualified ones. A null list throws.
     */
    public LayoutWatcherPlugin addIgnoredActivities(List<String> activityList) {
        ignoredActivities.addAll(activityList);
        return this;
    }

    public final void initialize() {
        String rootPath = FileUtil.getRootPath();
        String sep = File.separator;
        String reportDir =
                rootPath
                        + sep
                        + H9b2be54f._se_v1("").intern()
                        + sep
                        + H9b2be54f._se_v1("").intern()
                        + sep;
        File dir = new File(reportDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // compareAndSet lets only the first caller register checkers, even if initialize runs
        // again through another start or on several threads at once.
        if (initialized.compareAndSet(false, true)) {
            dispatcher.registerChecker(new DrawableInfoProvider());
            dispatcher.registerChecker(new og());
            dispatcher.registerChecker(new DrawableStateReader());
        }
    }

    public final boolean isIgnoredName(String name) {
        return ignoredActivities.contains(name);
    }

    @Override
    public void start() {
        if (!AndroidVersion.isOverJellyBean()) {
            Logger.INSTANCE.w(
                    H9b2be54f._se_v1("")
                            .intern(),
                    H9b2be54f._se_v1("").intern());
            return;
        }
        initialize();
        // Unregistering first makes start idempotent: calling it twice leaves one registration of
        // the listener and of the report entry.
        stop();
        LifecycleCallback.register(listener);
        ReportDispatcher.getInstance()
                .register(
                        EntryRegistry.findEntry(
                                H9b2be54f._se_v1("")
                                        .intern()));
    }

    @Override
    public void stop() {
        LifecycleCallback.unRegister(listener);
        ReportDispatcher.getInstance()
                .unregister(
                        EntryRegistry.findEntry(
                                H9b2be54f._se_v1("")
                                        .intern()));
    }

    public class LayoutActivityListener extends ActivityLifecycleAdapter {
        public static final int MSG_POST_LAYOUT = 1;

        /**
         * Listeners are keyed by the decor view's hashCode so onDestroy can find and detach the
         * listener attached to the same view.
         */
        public final SparseArray<LayoutChangeListener> layoutListeners =
                new SparseArray<LayoutChangeListener>();

        /**
         * Bound to the main looper, so deferred attachment always runs on the UI thread, after the
         * message currently being handled.
         */
        public final Handler handler =
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == MSG_POST_LAYOUT) {
                            Activity activity = (Activity) msg.obj;
                            // The activity may have finished between posting and handling, and in
                            // that case no listener is attached.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            attachLayoutListener(activity);
                        }
                    }
                };

        @Override
        public void onPostCreate(Activity activity) {
            String className = activity.getClass().getSimpleName();
            if (isIgnoredName(className)) {
                Logger.INSTANCE.d(
                        H9b2be54f._se_v1("").intern(),
                        className,
                        H9b2be54f._se_v1("")
                                .intern());
                return;
            }
            // On N and above the listener is attached at once. Earlier versions defer it through
            // the handler to a later main-loop pass.
            if (AndroidVersion.isOverN()) {
                attachLayoutListener(activity);
            } else {
                // The activity is the message object so onDestroy can cancel exactly this
                // activity's pending attach.
                handler.sendMessage(Message.obtain(handler, MSG_POST_LAYOUT, activity));
            }
        }

        public final void attachLayoutListener(Activity activity) {
            View rootView = activity.getWindow().getDecorView();
            ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
            LayoutChangeListener layoutListener =
                    new LayoutChangeListener(
                            ClassUtil.getClassName(activity, null), rootView, dispatcher, store);

            treeObserver.addOnGlobalLayoutListener(layoutListener);
            // A later attach for a view with the same hash replaces the stored entry, but the
            // earlier listener stays on its observer.
            layoutListeners.put(rootView.hashCode(), layoutListener);
        }

        @Override
        public void onDestroy(Activity activity) {
            // Drops a pending deferred attach so a listener is never added to an activity that is
            // already destroyed.
            handler.removeMessages(MSG_POST_LAYOUT, activity);
            View rootView = activity.getWindow().getDecorView();
            ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
            LayoutChangeListener layoutListener = layoutListeners.get(rootView.hashCode());
            if (layoutListener != null && AndroidVersion.isOverJellyBean()) {
                treeObserver.removeOnGlobalLayoutListener(layoutListener);
            }
            // The entry is removed even when no listener was found or removal was skipped, so the
            // map does not keep destroyed views.
            layoutListeners.remove(rootView.hashCode());
        }
    }
}

/*
 * Activity listener that shows a long toast on the given activity before handling each callback.
 * It forwards the event to a DefaultListenerDelegate only when the toast step did not fail and the
 * enabled flag is set. The flag is static, so it is shared by every instance, and setEnabled also
 * copies it to the delegate and to EvilMethodConfig.config.enable.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

public class ToastDelegate implements ActivityListener {

    public static final String EMPTY_TEXT = "";
    public final ListenerDelegate delegate;
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public ToastDelegate() {
        this.delegate = new DefaultListenerDelegate();
    }

    // Returns false when there is no activity or the toast could not be shown.
    public static boolean showToastSafely(Activity activity) {
        // A null activity returns false here and makes every callback below return early.
        if (activity == null) {
            return false;
        }
        try {
            showToast(activity);
            return true;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), t);
            return false;
        }
    }

    public static void showToast(Activity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, StringDecoder._se_v1("").intern(), Toast.LENGTH_LONG).show();
            }
        };

        // On the main thread the toast is shown at once; otherwise it is posted with zero delay.
        // Exceptions from a posted toast occur later on the main thread, after showToastSafely has
        // already returned true.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            ThreadManager.runInMainThread(runnable, 0L);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Forwarding needs both a successful toast step and the enabled flag; a null activity
        // skips the callback even when enabled.
        if (!showToastSafely(activity)) {
            return;
        }
        if (enabled) {
            this.delegate.handleStart();
        }
    }

    @Override
    public void onActivityEvent(Activity activity, ActivityEvent event) {
        if (!showToastSafely(activity)) {
            return;
        }
        if (enabled) {
            this.delegate.handleEvent(event);
        }
    }

    @Override
    public void setEnabled(Activity activity, boolean enabled) {
        if (!showToastSafely(activity)) {
            return;
        }
        // Static assignment, so enabling or disabling through one instance affects all of them.
        ToastDelegate.enabled = enabled;
        this.delegate.setEnabled(enabled);
        EvilMethodConfig.config.enable = enabled;
    }

    @Override
    public void onActivityDismiss(Activity activity, ActivityEvent event) {
        if (!showToastSafely(activity)) {
            return;
        }
        if (enabled) {
            this.delegate.handleDismiss(event);
        }
    }
}

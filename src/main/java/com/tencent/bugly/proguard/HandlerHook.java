/*
 * Watches messages on a Handler reached through reflection and reports launch, resume and pause
 * transitions to a StateListener, matching them by their what codes. startHook reads an object
 * from a static field of a class with a decoded name, takes the Handler from that object, and
 * swaps the Handler's callback for a HookCallback; only then does it set hooked. HookCallback
 * classifies each message, records launch times in lastTimestamp and passes states to setState,
 * which notifies only on change. stopHook puts the original callback back if the wrapper is still
 * in place and clears hooked; any wrapper left installed after that just forwards messages.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

// Replaces a Handler's callback with a wrapper that observes messages before passing them on.
public class HandlerHook {

    /**
     * Receives each new HookState from setState, which is reached only from
     * HookCallback.handleMessage, so it runs on the thread processing the Handler's messages.
     */
    public interface StateListener {
        void onStateChanged(HookState state);
    }

    public static final String TAG = "";

    public final StateListener listener;
    /**
     * Set only after installHook succeeds and cleared by stopHook; HookCallback checks it to
     * choose between observing and plain forwarding.
     */
    public boolean hooked = false;

    /**
     * SystemClock.uptimeMillis of the most recent launch message; stays 0 until one is seen.
     */
    public long lastTimestamp = 0;

    public static final class HookCallback implements Handler.Callback {

        public final HandlerHook owner;

        /**
         * Set when the reflective lookup throws, so the lookup is not tried again for every
         * message.
         */
        public boolean lookupFailed = false;

        /**
         * The callback that was on the Handler before wrapping; may be null when the Handler had
         * none.
         */
        public final Handler.Callback delegate;

        public Method transactionMethod = null;

        public static final int MSG_EXECUTE_TRANSACTION = 159;
        public static final int MSG_ACTIVITY_LAUNCH = 100;
        public static final int MSG_RESUME = 114;
        public static final int MSG_PAUSE = 113;

        /**
         * Static, so the budget of ten log lines is shared by every wrapper in the process.
         */
        public static int sLogBudget = 10;

        public HookCallback(Handler.Callback original, HandlerHook hook) {
            delegate = original;
            owner = hook;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // When not hooked the wrapper is transparent. It forwards to the original callback,
            // and without one it returns false so Handler.dispatchMessage goes on to the Handler's
            // own handleMessage.
            if (!owner.hooked) {
                return delegate != null && delegate.handleMessage(msg);
            }

            boolean isLaunch = isLaunchMessage(msg);
            boolean isResume = isResumeMessage(msg);
            boolean isPause = isPauseMessage(msg);

            if (sLogBudget > 0) {
                sLogBudget--;
                Logger.INSTANCE.w(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        String.valueOf(msg.what),
                        StringDecoder._se_v1("").intern(),
                        String.valueOf(isLaunch),
                        StringDecoder._se_v1("").intern(),
                        String.valueOf(isResume),
                        StringDecoder._se_v1("").intern(),
                        String.valueOf(isPause)
                );
            }

            // The launch time is stored before the state is dispatched, so a listener reacting to
            // LAUNCH can already read it through getLastTimestamp.
            if (isLaunch) {
                owner.lastTimestamp = SystemClock.uptimeMillis();
            }

            dispatchState(isLaunch, isResume, isPause);

            // The original callback's result is returned unchanged; the wrapper never consumes a
            // message itself.
            return delegate != null && delegate.handleMessage(msg);
        }

        public Handler.Callback getDelegate() {
            return delegate;
        }

        /**
         * Picks one state when several flags are set: launch first, then resume, then pause.
         * Messages matching none leave the current state untouched; for example, what 114 yields
         * RESUME only.
         */
        public final void dispatchState(boolean isLaunch, boolean isResume, boolean isPause) {
            if (isLaunch || isResume || isPause) {
                HookState next;
                if (isLaunch) {
                    next = HookState.LAUNCH;
                } else if (isResume) {
                    next = HookState.RESUME;
                } else if (isPause) {
                    next = HookState.PAUSE;
                } else {
                    next = HookState.OTHER;
                }
                owner.setState(next);
            }
        }

        public final boolean isLaunchMessage(Message msg) {
            // The transaction check needs isOverP, the transaction code and a non-null obj, and &&
            // short-circuits so reflection runs only for those messages; MSG_ACTIVITY_LAUNCH
            // counts as a launch regardless of version.
            boolean transactionLaunch = AndroidVersion.isOverP() && msg.what == MSG_EXECUTE_TRANSACTION
                    && msg.obj != null && isTransactionLaunch(msg);
            return transactionLaunch || msg.what == MSG_ACTIVITY_LAUNCH;
        }

        public final boolean isPauseMessage(Message msg) {
            return msg.what == MSG_PAUSE;
        }

        public final boolean isResumeMessage(Message msg) {
            return msg.what == MSG_RESUME;
        }

        // Checks the class name of the first item returned by the reflected method.
        public final boolean isTransactionLaunch(Message msg) {
            resolveTransactionMethod();
            if (transactionMethod != null) {
                try {
                    // The result is cast to List; any other type throws ClassCastException, which
                    // is caught below and yields false.
                    List<?> callbacks = (List<?>) transactionMethod.invoke(msg.obj);
                    if (callbacks != null && !callbacks.isEmpty()) {
                        // Only the first element is examined, and its runtime class name must end
                        // with the decoded suffix; a null or empty list is not a launch.
                        String name = callbacks.get(0).getClass().getName();
                        return name.endsWith(StringDecoder._se_v1("").intern());
                    }
                } catch (Exception ex) {
                    Logger.INSTANCE.exception(
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                            ex
                    );
                }
            }
            return false;
        }

        // Looks the method up once; a failed lookup is not retried.
        public final void resolveTransactionMethod() {
            // Runs on each transaction message, but does work only until the method is found or
            // the lookup has failed once.
            if (transactionMethod == null && !lookupFailed) {
                try {
                    Class<?> klass = Class.forName(StringDecoder._se_v1("").intern());
                    transactionMethod = klass.getDeclaredMethod(StringDecoder._se_v1("").intern());
                    // setAccessible allows a non-public declared method to be invoked.
                    transactionMethod.setAccessible(true);
                } catch (Throwable t) {
                    lookupFailed = true;
                }
            }
        }
    }

    /**
     * The wrapper installed by installHook; uninstallHook compares against it by identity, and
     * stopHook clears it.
     */
    public HookCallback callbackWrapper = null;

    public HandlerHook(StateListener listener) {
        this.listener = listener;
    }

    public Object getTargetHandler() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class<?> targetClass = Class.forName(StringDecoder._se_v1("").intern());

        Field instanceField = targetClass.getDeclaredField(StringDecoder._se_v1("").intern());
        instanceField.setAccessible(true);
        // The class object is passed as receiver, which Field.get ignores for a static field. If
        // the result is null, reading the next field throws, and startHook and stopHook catch and
        // log that.
        Object instance = instanceField.get(targetClass);

        Field handlerField = targetClass.getDeclaredField(StringDecoder._se_v1("").intern());
        handlerField.setAccessible(true);
        return handlerField.get(instance);
    }

    public final Field findHandlerField(Object handlerInstance) throws NoSuchFieldException {
        // Starts at the runtime class when it is exactly Handler, and otherwise at its direct
        // superclass. getDeclaredField searches only that one class, so a deeper subclass raises
        // NoSuchFieldException.
        Class<?> startClass = (handlerInstance.getClass() == Handler.class)
                ? handlerInstance.getClass()
                : handlerInstance.getClass().getSuperclass();
        Field callbackField = startClass.getDeclaredField(StringDecoder._se_v1("").intern());
        callbackField.setAccessible(true);
        return callbackField;
    }

    /**
     * Notifies only on an actual change, so two RESUME messages in a row produce one callback.
     */
    public final void setState(HookState newState) {
        if (currentState != newState) {
            currentState = newState;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void installHook(Object handlerInstance) throws NoSuchFieldException, IllegalAccessException {
        Field callbackField = findHandlerField(handlerInstance);
        // The existing callback is read before the field is replaced so the wrapper can forward to
        // it; hooked stays false until startHook sets it.
        Handler.Callback originalCallback = (Handler.Callback) callbackField.get(handlerInstance);
        callbackWrapper = new HookCallback(originalCallback, this);
        callbackField.set(handlerInstance, callbackWrapper);
        Logger.INSTANCE.w(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + originalCallback + StringDecoder._se_v1("").intern()
                        + callbackWrapper);
    }

    public void uninstallHook(Object handlerInstance) throws NoSuchFieldException, IllegalAccessException {
        Field callbackField = findHandlerField(handlerInstance);
        Handler.Callback current = (Handler.Callback) callbackField.get(handlerInstance);
        // Restores the callback only when the field still holds this hook's wrapper. If something
        // has since replaced it, the field is left as is rather than dropping that newer callback.
        if (callbackWrapper != null && callbackWrapper == current) {
            callbackField.set(handlerInstance, callbackWrapper.getDelegate());
            Logger.INSTANCE.w(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
            );
        } else {
            Logger.INSTANCE.w(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
            );
        }
    }

    public boolean isHooked() {
        return hooked;
    }

    public void startHook() {
        try {
            Object handler = getTargetHandler();
            installHook(handler);
            // Reached only when the lookup and the installation both succeeded; any failure is
            // logged and leaves hooked false.
            hooked = true;
            Logger.INSTANCE.w(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
            );
        } catch (Throwable t) {
            Logger.INSTANCE.exception(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    t
            );
        }
    }

    public void stopHook() {
        if (!isHooked()) {
            return;
        }
        Logger.INSTANCE.w(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()
        );
        try {
            Object handler = getTargetHandler();
            uninstallHook(handler);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    t
            );
        }
        // State is reset even when uninstalling failed; a wrapper left on the Handler then sees
        // hooked false and only forwards.
        hooked = false;
        callbackWrapper = null;
    }

    /**
     * Starts as IDLE, so the first launch, resume or pause message always notifies the listener.
     */
    public HookState currentState = HookState.IDLE;
}

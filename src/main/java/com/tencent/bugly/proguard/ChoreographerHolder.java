/*
 * Gets the main thread's Choreographer lazily, holds it through a weak reference, and posts or
 * removes frame callbacks through it. getChoreographer creates a new instance whenever the
 * reference is empty, but only while fewer than MAX_RETRIES creations have thrown. Frame callback
 * calls are skipped when no Choreographer is available. Exceptions from the Choreographer are
 * logged, not propagated.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.view.Choreographer;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;

public class ChoreographerHolder {
    public int failureCount;
    /**
     * Weak, so this holder alone does not keep the Choreographer reachable.
     */
    public WeakReference<Choreographer> choreographerRef;
    public static final int MAX_RETRIES = 10;
    public static final String EMPTY_TAG = "";

    public ChoreographerHolder() {
        this.failureCount = 0;
        this.choreographerRef = null;
        // Tried once at construction, so building the holder on the main thread caches the
        // instance right away.
        this.createChoreographer();
    }

    public Choreographer getChoreographer() {
        Choreographer choreographer = this.choreographerRef == null ? null : this.choreographerRef.get();
        // After ten thrown creations no more attempts are made, and an empty reference then yields
        // null. Calls from a background thread also get null unless an instance is already cached.
        if (choreographer == null && this.failureCount < MAX_RETRIES) {
            choreographer = this.createChoreographer();
        }
        return choreographer;
    }

    public void addFrameCallback(Choreographer.FrameCallback frameCallback) {
        Choreographer choreographer = this.getChoreographer();
        if (choreographer != null) {
            try {
                choreographer.postFrameCallback(frameCallback);
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
            }
        }
    }

    // Only succeeds on the main thread; failures are counted to limit retries.
    public final Choreographer createChoreographer() {
        Choreographer choreographer = null;
        // Choreographer.getInstance() returns the calling thread's instance, so this check ensures
        // that only the main thread's instance is ever cached. Off the main thread, null is
        // returned without touching failureCount.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                choreographer = Choreographer.getInstance();
                this.choreographerRef = new WeakReference<>(choreographer);
            }
            catch (Throwable th) {
                ++this.failureCount;
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.failureCount).append(StringDecoder._se_v1("").intern()).toString(), th);
            }
        }
        return choreographer;
    }

    public void removeFrameCallback(Choreographer.FrameCallback frameCallback) {
        Choreographer choreographer = this.getChoreographer();
        if (choreographer != null) {
            try {
                choreographer.removeFrameCallback(frameCallback);
                return;
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
                return;
            }
        }
    }
}

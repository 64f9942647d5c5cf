/*
 * Implements Window.Callback by passing each call on to another callback held in wrapped,
 * returning its result unchanged. While wrapped is null the wrapper answers on its own: boolean
 * methods return false, methods returning a View or ActionMode return null, and void methods do
 * nothing. A subclass can override single methods and call super to keep the rest of the
 * forwarding.
 */
package com.tencent.bugly.proguard;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Set once in the constructor and never replaced; null is allowed and checked on every call.
     */
    public final Window.Callback wrapped;

    public WindowCallbackWrapper(Window.Callback callback) {
        this.wrapped = callback;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // false reports the event as not consumed.
        return this.wrapped == null ? false : this.wrapped.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events follow the same rule: without a wrapped callback none is reported as
        // consumed.
        return this.wrapped == null ? false : this.wrapped.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return this.wrapped == null ? false : this.wrapped.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return this.wrapped == null ? false : this.wrapped.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return this.wrapped == null ? false : this.wrapped.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return this.wrapped == null ? false : this.wrapped.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        // Void callbacks just return when there is nothing to forward to.
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // false from onCreatePanelMenu means the panel menu isn't shown.
        return this.wrapped == null ? false : this.wrapped.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // A null view leaves the window to its default panel behavior.
        return this.wrapped == null ? null : this.wrapped.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return this.wrapped == null ? false : this.wrapped.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return this.wrapped == null ? false : this.wrapped.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onPanelClosed(featureId, menu);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // false here, as with onCreatePanelMenu, keeps the panel from being shown.
        return this.wrapped == null ? false : this.wrapped.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        // The shortcut list is left unchanged when there is no wrapped callback.
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public boolean onSearchRequested() {
        // false reports that no search was started.
        return this.wrapped == null ? false : this.wrapped.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload forwards the event as given, with the same false default.
        return this.wrapped == null ? false : this.wrapped.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.wrapped == null) {
            return;
        }
        this.wrapped.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // A null ActionMode lets the default action mode behavior apply.
        return this.wrapped == null ? null : this.wrapped.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The typed overload forwards type as given and also answers null without a wrapped
        // callback.
        return this.wrapped == null ? null : this.wrapped.onWindowStartingActionMode(callback, type);
    }
}

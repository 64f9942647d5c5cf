// Stand-in for EasyWindow (com.hjq.window, not served): a floating overlay window holding one view, optionally dragged.
package com.hjq.window;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class EasyWindow<X extends EasyWindow<?>> {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private boolean showing;
    private boolean draggable;

    public EasyWindow(Application application) {
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setContentView(View view) {
        if (showing) {
            windowManager.removeViewImmediate(contentView);
        }
        contentView = view;
        if (draggable) {
            dragWith(view);
        }
        if (showing) {
            windowManager.addView(view, params);
        }
        return self();
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return self();
    }

    public X setDraggable() {
        draggable = true;
        if (contentView != null) {
            dragWith(contentView);
        }
        return self();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void dragWith(View view) {
        float[] last = new float[2];
        boolean[] moved = new boolean[1];
        view.setOnTouchListener((v, e) -> {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last[0] = e.getRawX();
                    last[1] = e.getRawY();
                    moved[0] = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - last[0];
                    float dy = e.getRawY() - last[1];
                    if (!moved[0] && Math.abs(dx) + Math.abs(dy) < 8) {
                        return false;
                    }
                    moved[0] = true;
                    // offsets count from the edge the gravity names
                    int h = Gravity.getAbsoluteGravity(params.gravity, v.getLayoutDirection());
                    params.x += (int) ((h & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? -dx : dx);
                    params.y += (int) ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -dy : dy);
                    last[0] = e.getRawX();
                    last[1] = e.getRawY();
                    if (showing) {
                        windowManager.updateViewLayout(v, params);
                    }
                    return true;
                default:
                    return moved[0];
            }
        });
    }

    public void show() {
        if (!showing && contentView != null) {
            windowManager.addView(contentView, params);
            showing = true;
        }
    }

    public void cancel() {
        if (showing) {
            windowManager.removeViewImmediate(contentView);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}

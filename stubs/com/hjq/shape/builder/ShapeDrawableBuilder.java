// Stand-in for ShapeView (com.hjq.shape, not served): builds a view's rounded, solid-colour background.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ShapeDrawableBuilder {
    private final View view;
    private Float radius;
    private Integer solidColor;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        this.solidColor = color;
        return this;
    }

    /** Applies the shape, starting from the view's own shape background when it has one. */
    public void intoBackground() {
        Drawable current = view.getBackground();
        GradientDrawable shape = current instanceof GradientDrawable
                ? (GradientDrawable) current.mutate() : new GradientDrawable();
        if (radius != null) {
            shape.setCornerRadius(radius);
        }
        if (solidColor != null) {
            shape.setColor(solidColor);
        }
        view.setBackground(shape);
    }

    public void clearBackground() {
        view.setBackground(null);
    }
}

/*
 * Turns a drawable into DrawableInfo for icon or image use. It accepts only a StateListDrawable
 * and reads the bitmap behind its current state.
 */
package com.tencent.bugly.proguard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class og extends DrawableAdapter {
    @Override
    public DrawableInfo toIcon(Drawable drawable) {
        // The first DrawableInfo argument marks the kind: 1 here for icons, 0 below for images.
        return a(drawable, 1);
    }

    @Override
    public DrawableInfo toImage(Drawable drawable) {
        return a(drawable, 0);
    }

    // Only handles a StateListDrawable whose current state is backed by a bitmap
    public final DrawableInfo a(Drawable drawable, int i) {
        Bitmap bitmap;
        if (!(drawable instanceof StateListDrawable)) {
            return null;
        }
        Drawable current = drawable.getCurrent();
        // A current state that is not a BitmapDrawable, or one without a bitmap, also gives null.
        if (!(current instanceof BitmapDrawable) || (bitmap = ((BitmapDrawable) current).getBitmap()) == null) {
            return null;
        }
        return new DrawableInfo(i, bitmap.getWidth(), bitmap.getHeight(), BitmapUtil.encode(bitmap), "");
    }
}

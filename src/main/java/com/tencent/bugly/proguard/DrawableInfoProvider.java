/*
 * Turns a Drawable into a DrawableInfo record holding its bitmap's width, height and encoded
 * bytes, with type 0 for images and 1 for icons; only a BitmapDrawable with a non-null bitmap
 * yields a record, and anything else gives null.
 */
package com.tencent.bugly.proguard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableInfoProvider extends DrawableAdapter {

    @Override
    public DrawableInfo toImage(Drawable drawable) {
        return createInfo(drawable, 0);
    }

    @Override
    public DrawableInfo toIcon(Drawable drawable) {
        return createInfo(drawable, 1);
    }

    public final DrawableInfo createInfo(Drawable drawable, int type) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return new DrawableInfo(type, bitmap.getWidth(), bitmap.getHeight(), BitmapUtil.encode(bitmap), "");
            }
        }

        return null;
    }
}

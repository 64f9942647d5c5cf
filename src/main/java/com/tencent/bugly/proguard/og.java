package com.tencent.bugly.proguard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class og extends c {
    @Override // com.tencent.bugly.proguard.c
    public s4 b(Drawable drawable) {
        return a(drawable, 1);
    }

    @Override // com.tencent.bugly.proguard.c
    public s4 a(Drawable drawable) {
        return a(drawable, 0);
    }

    // Only handles a StateListDrawable whose current state is backed by a bitmap
    public final s4 a(Drawable drawable, int i) {
        Bitmap bitmap;
        if (!(drawable instanceof StateListDrawable)) {
            return null;
        }
        Drawable current = drawable.getCurrent();
        if (!(current instanceof BitmapDrawable) || (bitmap = ((BitmapDrawable) current).getBitmap()) == null) {
            return null;
        }
        return new s4(i, bitmap.getWidth(), bitmap.getHeight(), t1.a(bitmap), "");
    }
}

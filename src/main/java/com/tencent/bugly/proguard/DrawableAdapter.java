/*
 * Turns a Drawable into DrawableInfo as an icon or image; getTypeName reports the runtime subclass
 * name.
 */
package com.tencent.bugly.proguard;

import android.graphics.drawable.Drawable;

public abstract class DrawableAdapter {
    public abstract DrawableInfo toIcon(Drawable drawable);

    public abstract DrawableInfo toImage(Drawable drawable);

    public String getTypeName() {
        return getClass().getName();
    }
}

/*
 * Recognises one drawable class located by reflection and reads an internal state object from it.
 * It then reports the intrinsic size of the child drawable at index 2 of that state's drawable
 * array. The static initializer resolves the two classes, the state accessor and two fields once
 * for all instances. toIcon checks the exact classes before readState reads the parallel flag and
 * drawable arrays; toImage always returns null.
 */
package com.tencent.bugly.proguard;

import android.graphics.drawable.Drawable;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DrawableStateReader extends DrawableAdapter {

    public static final String EMPTY = "";

    public static final int INDEX_0 = 0;

    public static final int INDEX_1 = 1;

    public static final int INDEX_2 = 2;

    public static final int INDEX_3 = 3;

    public static final int INDEX_4 = 4;

    public static final int INDEX_5 = 5;

    public static final int INDEX_6 = 6;

    public static Class<?> wrapperClass;

    public static Class<?> stateClass;

    public static Method getStateMethod;

    public static Field flagsField;

    public static Field drawablesField;

    // Resolve the hidden drawable classes and their members via reflection
    static {
        // Lookups run in sequence, so a failure leaves that member and every later one null.
        // toIcon then returns null through its class check or through its catch block.
        try {
            wrapperClass = Class.forName(StringDecoder._se_v1("").intern());
            stateClass = Class.forName(StringDecoder._se_v1("").intern());
            getStateMethod = wrapperClass.getMethod(StringDecoder._se_v1("").intern());
            getStateMethod.setAccessible(true);
            flagsField = stateClass.getDeclaredField(StringDecoder._se_v1("").intern());
            flagsField.setAccessible(true);
            drawablesField = stateClass.getDeclaredField(StringDecoder._se_v1("").intern());
            drawablesField.setAccessible(true);
        } catch (Throwable throwable) {
            Logger.INSTANCE.w(new String[]{StringDecoder._se_v1("").intern(), throwable.toString()});
        }
    }

    @Override
    public DrawableInfo toImage(Drawable drawable) {
        return null;
    }

    @Override
    public DrawableInfo toIcon(Drawable drawable) {
        if (drawable == null)
            return null;
        // Exact class comparison, so subclasses of the wrapper class are rejected; if wrapperClass
        // never resolved it is null and every drawable is rejected here.
        if (drawable.getClass() != wrapperClass)
            return null;
        try {
            // A result that is not a Drawable throws ClassCastException, which is caught and
            // logged below.
            Drawable state = (Drawable) getStateMethod.invoke(drawable);
            if (state == null)
                return null;
            // Only an object of exactly the resolved state class goes on to readState, whose
            // reflective field reads depend on that class.
            if (state.getClass() != stateClass)
                return null;
            return readState(state);
        } catch (Throwable throwable) {
            Logger.INSTANCE.w(new String[]{StringDecoder._se_v1("").intern(), throwable.toString()});
            return null;
        }
    }

    // Reports the third child drawable's size when its flag is set
    public final DrawableInfo readState(Object stateObj) {
        try {
            boolean[] flags = (boolean[]) flagsField.get(stateObj);
            Drawable[] drawables = (Drawable[]) drawablesField.get(stateObj);
            // The arrays must be parallel and hold at least six entries even though only index 2
            // is read, so arrays of length 5 return null.
            if (flags == null || drawables == null || flags.length != drawables.length || drawables.length < 6)
                return null;
            Drawable drawable = drawables[INDEX_2];
            if (!flags[INDEX_2] || drawable == null)
                return null;
            // Android's getIntrinsicWidth and getIntrinsicHeight return -1 when the drawable has
            // no intrinsic size, and that value is passed on unchanged.
            return new DrawableInfo(INDEX_1,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 0L);
        } catch (Throwable throwable) {
            Logger.INSTANCE.w(new String[]{StringDecoder._se_v1("").intern(), throwable.toString()});
        }
        return null;
    }
}

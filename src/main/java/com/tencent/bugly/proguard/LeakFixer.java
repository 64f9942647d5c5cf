package com.tencent.bugly.proguard;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 断开某个类的静态字段对已销毁 Activity 的引用；类名为空时不处理
 */
public class LeakFixer {
    public static void fixActivityLeak(Activity activity, String className) throws Exception {
        if (activity == null || className == null || className.isEmpty()) {
            return;
        }
        Class<?> klass = Class.forName(className);
        for (Field field : klass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            if (field.get(null) == activity) {
                field.set(null, null);
            }
        }
    }
}

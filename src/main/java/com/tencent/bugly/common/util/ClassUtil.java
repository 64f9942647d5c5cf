package com.tencent.bugly.common.util;

/**
 * 按类名判断对象类型的工具（类名为空或找不到该类时为 false）
 */
public class ClassUtil {
    public static boolean objectIsInstanceClass(Object object, String className) {
        if (object == null || className == null || className.isEmpty()) {
            return false;
        }
        try {
            return Class.forName(className).isInstance(object);
        } catch (Throwable t) {
            return false;
        }
    }

    /** 对象的类名；对象为空时为给定的默认值 */
    public static String getClassName(Object object, String defaultName) {
        return object == null ? defaultName : object.getClass().getName();
    }
}

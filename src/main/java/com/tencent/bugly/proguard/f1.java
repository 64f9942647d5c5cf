package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * JceAttributeMap 的类型名：a() 把 addTypeNames 收集的各层类型名拼成一个，b() 按类型名造出解码用的原型对象
 */
public class f1 {
    public static final String SEPARATOR = ",";

    public static String a(ArrayList<String> names) {
        List<String> parts = new ArrayList<>();
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                parts.add(name);
            }
        }
        return String.join(SEPARATOR, parts);
    }

    public static Object b(String typeName) {
        String name = typeName == null ? "" : typeName;
        int cut = name.lastIndexOf(SEPARATOR);
        if (cut >= 0) {
            name = name.substring(cut + 1);
        }
        if (Boolean.class.getName().equals(name)) return Boolean.FALSE;
        if (Byte.class.getName().equals(name)) return (byte) 0;
        if (Short.class.getName().equals(name)) return (short) 0;
        if (Integer.class.getName().equals(name)) return 0;
        if (Long.class.getName().equals(name)) return 0L;
        if (Float.class.getName().equals(name)) return 0f;
        if (Double.class.getName().equals(name)) return 0d;
        if (String.class.getName().equals(name)) return "";
        try {
            return Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

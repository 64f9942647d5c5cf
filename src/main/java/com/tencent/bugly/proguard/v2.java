package com.tencent.bugly.proguard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置工厂的登记处：按名称依次询问已登记的工厂，第一个给出的配置项即为结果
 */
public class v2 {
    public static final Companion b = new Companion();
    private static final v2 INSTANCE = new v2();

    public final List<l8> a = new CopyOnWriteArrayList<>();

    public static class Companion {
        public v2 a() {
            return INSTANCE;
        }
    }

    public hf a(String name) {
        for (l8 factory : a) {
            hf item = factory.a(name);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public xe b(String name) {
        for (l8 factory : a) {
            xe item = factory.b(name);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}

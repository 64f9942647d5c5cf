package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 崩溃过滤配置：异常类名或堆栈含任一关键字时不上报
 */
public class CrashFilterConfig implements IConfig {
    public final String name;
    public boolean enabled = false;
    public final List<String> keywords = new ArrayList<>();

    public CrashFilterConfig(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean matches(String className, String stack) {
        for (String keyword : keywords) {
            if (keyword == null || keyword.isEmpty()) {
                continue;
            }
            if ((className != null && className.contains(keyword)) || (stack != null && stack.contains(keyword))) {
                return true;
            }
        }
        return false;
    }
}
